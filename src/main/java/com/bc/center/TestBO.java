/*
 * The constructor registers an empty callback under "test"; Test then posts "test", which runs
 * that callback synchronously.
 */
package com.bc.center;

public class TestBO {
	
	
	public TestBO(){
		//添加监听
		BroadcastObserverCenter.getCenter().addObserver(new BroadcastCallBackInterface() {
			@Override
			public void reciveData(Object dataObject) {
				
			}
		}, "test", this);
		//测试发送
		new Test();
	}

	
	class Test{
		public Test(){
			BroadcastObserverCenter.getCenter().postBroadcast("test", "");
		}
	}
}
