package com.dalteria.android;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EDebugTest {
    static void dump(View v, String ind) {
        android.graphics.Rect r = new android.graphics.Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " shown=" + v.isShown() + " vis=" + vis + " " + r + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup && ind.length() < 16) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void t() throws Exception {
        AppDriver d = new AppDriver(new File("stubs/server/data.json"));
        d.launch();
        d.step("click * 冬季供暖全面启动");
        d.step("click share_btn");
        Dialog dl = ShadowDialog.getLatestDialog();
        System.out.println("DBG dialog " + dl + " showing=" + dl.isShowing() + " ctx=" + dl.getContext());
        View dv = dl.getWindow().getDecorView();
        System.out.println("DBG attrs " + dl.getWindow().getAttributes());
        View c = dv.findViewById(android.R.id.content);
        System.out.println("DBG content lp " + c.getLayoutParams().width + " parent lp " + ((View) c.getParent()).getLayoutParams().width + " " + ((View)c.getParent()).getClass() + " mw=" + c.getMeasuredWidth()+ " pmw=" + ((View)c.getParent()).getMeasuredWidth() + " dmw=" + dv.getMeasuredWidth());
        dv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        System.out.println("DBG after measure " + c.getMeasuredWidth());
        View pp = (View) c.getParent();
        System.out.println("DBG pad " + pp.getPaddingLeft() + "," + pp.getPaddingRight() + " cpad " + c.getPaddingLeft() + "," + c.getPaddingRight() + " dvpad " + dv.getPaddingLeft() + "," + dv.getPaddingRight() + " cm " + ((ViewGroup.MarginLayoutParams) c.getLayoutParams()).leftMargin + " ppm " + ((ViewGroup.MarginLayoutParams) pp.getLayoutParams()).leftMargin + " fgpad " + (c instanceof android.widget.FrameLayout));
        View root = ((ViewGroup) c).getChildAt(0);
        System.out.println("DBG root lp " + root.getLayoutParams().width + " minw " + root.getMinimumWidth() + " rmw " + root.getMeasuredWidth());
        d.close();
    }
}
