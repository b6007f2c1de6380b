/*
 * Declares an enum with no constants, so it has no instances.
 */
package com.draronor.httpbase;

enum sss {
	;
}
