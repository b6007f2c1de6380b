/*
 * Provides a base screen with an optional top navigation bar and shared access to the "fmuserinfo"
 * preferences. Subclasses call super.onCreate and then the two-argument setContentView, which
 * stacks the bar above the content, binds the bar views and routes the left and right buttons to
 * leftButtonOnClick and rightButtonOnClick, which subclasses can override. The getters and
 * setTitle look up bar views by id when no view is bound, so they need a content view that holds
 * those ids.
 */
package fm.com.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fm.com.R;
import fm.com.utile.FMUitle;

public class FMBaseActivity extends FragmentActivity {
    private Button buttonLeft;
    private Button buttonRight;
    private TextView txtTitle;
    /**
     * Opened in onCreate for subclasses; edits through ed are only stored once the caller commits
     * or applies them.
     */
    public  SharedPreferences sp;
    public SharedPreferences.Editor ed;
    private LinearLayout linstLayout;
    private View mNaView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

      setTheme(android.R.style.Theme_Black_NoTitleBar);

        // A placeholder view that is replaced when a subclass calls the two-argument
        // setContentView.
        setContentView(R.layout.activity_fmbase);

        // Clears the bar references so later getters look the views up again after the real layout
        // is set.
        setButtonLeft(null);
        setButtonRight(null);
        setTxtTitle(null);

        sp = getSharedPreferences("fmuserinfo", Context.MODE_PRIVATE);
        ed = sp.edit();
    }

    /**
     * Needs buttonLeft and buttonRight bound first, so it is only called after setContentView has
     * taken them from the bar.
     */
    private void initView()
    {
        buttonLeft.setBackgroundResource(R.drawable.fmbackbg);
        // Gives the back button a 27dp square size, converted to pixels for this screen's density.
        buttonLeft.setWidth(FMUitle.Dp2Px(this, 27));
        buttonLeft.setHeight(FMUitle.Dp2Px(this, 27));
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButtonOnClick();
            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButtonOnClick();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fmbase, menu);
        return true;
    }
    /**
     * Builds a vertical layout with the bar on top, only when isNavBoolean is true, and the
     * inflated layoutResID below it; a null isNavBoolean throws when unboxed.
     */
    public void setContentView(int layoutResID ,Boolean isNavBoolean)
    {
        LayoutInflater inflater=LayoutInflater.from(this);
        LinearLayout acLayout=new LinearLayout(this);
        acLayout.setOrientation(LinearLayout.VERTICAL);
        acLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        View cView=inflater.inflate(layoutResID,null);
        LinearLayout.LayoutParams cParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);


        // Inflated in both cases but only added to the layout when the bar is requested.
        mNaView=inflater.inflate(R.layout.activity_navigation,null);


        if(isNavBoolean)
        {

            // The bar is 44dp tall and spans the full width.
            LinearLayout.LayoutParams navParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FMUitle.Dp2Px(this,44f));
            buttonLeft=(Button)mNaView.findViewById(R.id.leftItemButotn);
            buttonRight=(Button)mNaView.findViewById(R.id.rightItemButton);
            txtTitle=(TextView)mNaView.findViewById(R.id.titleItem);
            buttonRight.setTextSize(20);
            acLayout.addView(mNaView,navParams);

        }
        // Added after the bar so the content sits below it.
        acLayout.addView(cView, cParam);

        super.setContentView(acLayout);
        // Runs only when the bar views were bound, since it sets their size and click handlers.
        if(isNavBoolean)
            initView();

    }
    public Button getButtonLeft() {
        return buttonLeft;
    }

    public void setButtonLeft(Button buttonLeft) {
        this.buttonLeft = buttonLeft;
    }

    /**
     * Falls back to a lookup in the current content; findViewById gives null when that layout has
     * no such button.
     */
    public Button getButtonRight() {
        if (buttonRight==null)
        {
            buttonRight=(Button)findViewById(R.id.rightItemButton);
        }
        return buttonRight;
    }

    public void setButtonRight(Button buttonRight) {
        this.buttonRight = buttonRight;
    }

    public TextView getTxtTitle() {
        if(txtTitle==null)
        {
            txtTitle=(TextView)findViewById(R.id.titleItem);
        }
        return txtTitle;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }

    /**
     * A String argument picks this overload over Activity.setTitle(CharSequence), so the text goes
     * to the bar's title view; called before a content view with titleItem exists, setText fails
     * on a null view.
     */
    public void setTitle(String t)
    {
        if(txtTitle==null)
        {
            txtTitle=(TextView)findViewById(R.id.titleItem);
        }
        txtTitle.setText(t);
    }
    /**
     * INVISIBLE hides the button but keeps its space, so the title does not shift.
     */
    public void showLeftButton(Boolean f)
    {
        if(f)
        {
            getButtonLeft().setVisibility(View.VISIBLE);
        }
        else
        {
            getButtonLeft().setVisibility(View.INVISIBLE);
        }
    }
    public void showRightButton(Boolean f)
    {
        if(f)
        {
            getButtonRight().setVisibility(View.VISIBLE);
        }
        else
        {
            getButtonRight().setVisibility(View.INVISIBLE);
        }
    }
    /**
     * By default the left button closes the screen; subclasses override it for other behaviour.
     */
    public void leftButtonOnClick()
    {
        finish();
    }
    /**
     * By default the right button does nothing until a subclass overrides it.
     */
    public void rightButtonOnClick()
    {

    }

}
