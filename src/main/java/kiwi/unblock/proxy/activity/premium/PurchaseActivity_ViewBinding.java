/*
 * Connects PurchaseActivity's fields and click handling to the inflated layout. The constructor
 * looks up each required view by id and casts it into the matching field of the target. It also
 * attaches a debounced listener to nine clickable views, each forwarding to target.onClick. It
 * keeps its own references to those nine views so that unbind can detach their listeners and drop
 * the target.
 */
package kiwi.unblock.proxy.activity.premium;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * ButterKnife finds this class by the activity's class name when ButterKnife.bind(this) runs in
 * onCreate, passing the window's decor view as source.
 */
public class PurchaseActivity_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind; the view fields below exist only so unbind can remove their listeners.
     */
    private PurchaseActivity target;
    private View viewBtn1Month;
    private View viewBtn3Month;
    private View viewBtn6Month;
    private View viewBtn1Year;
    private View viewImgBack;
    private View viewCard1Month;
    private View viewCard3Month;
    private View viewCard6Month;
    private View viewCard1Year;

    /**
     * Every lookup is required. If the layout lacks an id, Utils throws with the description
     * string naming the field or method, so renaming an id or field needs the matching change
     * here.
     */
    @UiThread
    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        this.target = target;

        View view;
        target.tvLog = (TextView)Utils.findRequiredViewAsType(source, R.id.tvLog, "field 'tvLog'", TextView.class);
        // Views that are both fields and click targets are looked up once, cast into the field and
        // remembered for unbind.
        view = Utils.findRequiredView(source, R.id.btn1Month, "field 'btn1Month' and method 'onClick'");
        target.btn1Month = (Button)Utils.castView(view, R.id.btn1Month, "field 'btn1Month'", Button.class);
        viewBtn1Month = view;
        // The debouncing listener drops a rapid second tap until the first has been handled, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3Month, "field 'btn3Month' and method 'onClick'");
        target.btn3Month = (Button)Utils.castView(view, R.id.btn3Month, "field 'btn3Month'", Button.class);
        viewBtn3Month = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn6Month, "field 'btn6Month' and method 'onClick'");
        target.btn6Month = (Button)Utils.castView(view, R.id.btn6Month, "field 'btn6Month'", Button.class);
        viewBtn6Month = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1Year, "field 'btn1Year' and method 'onClick'");
        target.btn1Year = (Button)Utils.castView(view, R.id.btn1Year, "field 'btn1Year'", Button.class);
        viewBtn1Year = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvCurrentPoint = (TextView)Utils.findRequiredViewAsType(source, R.id.tvCurrentPoint, "field 'tvCurrentPoint'", TextView.class);
        target.tvTinyTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvTinyTitle, "field 'tvTinyTitle'", TextView.class);
        target.tvTinySubTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvTinySubTitle, "field 'tvTinySubTitle'", TextView.class);
        target.tvSmallTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvSmallTitle, "field 'tvSmallTitle'", TextView.class);
        target.tvSmallSubTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvSmallSubTitle, "field 'tvSmallSubTitle'", TextView.class);
        target.tvLargeTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvLargeTitle, "field 'tvLargeTitle'", TextView.class);
        target.tvLargeSubTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvLargeSubTitle, "field 'tvLargeSubTitle'", TextView.class);
        target.tvHugeTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvHugeTitle, "field 'tvHugeTitle'", TextView.class);
        target.tvHugeSubTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.tvHugeSubTitle, "field 'tvHugeSubTitle'", TextView.class);
        target.tvSaleMsg = (TextView)Utils.findRequiredViewAsType(source, R.id.tvSaleMsg, "field 'tvSaleMsg'", TextView.class);
        // The back arrow and the four cards have no field in the activity, only the click binding,
        // so they are looked up without a cast.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.card1Month, "method 'onClick'");
        viewCard1Month = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.card3Month, "method 'onClick'");
        viewCard3Month = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.card6Month, "method 'onClick'");
        viewCard6Month = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.card1Year, "method 'onClick'");
        viewCard1Year = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Detaches every listener set in the constructor and drops the references, but does not clear
     * the target's view fields. It must run at most once, since a second call dereferences the
     * nulled views.
     */
    @CallSuper
    public void unbind() {

        // The anonymous listeners captured target as a constructor parameter, so they still reach
        // the activity until they are removed below.
        target = null;


        viewBtn1Month.setOnClickListener((View.OnClickListener)null);
        viewBtn1Month = null;
        viewBtn3Month.setOnClickListener((View.OnClickListener)null);
        viewBtn3Month = null;
        viewBtn6Month.setOnClickListener((View.OnClickListener)null);
        viewBtn6Month = null;
        viewBtn1Year.setOnClickListener((View.OnClickListener)null);
        viewBtn1Year = null;
        viewImgBack.setOnClickListener((View.OnClickListener)null);
        viewImgBack = null;
        viewCard1Month.setOnClickListener((View.OnClickListener)null);
        viewCard1Month = null;
        viewCard3Month.setOnClickListener((View.OnClickListener)null);
        viewCard3Month = null;
        viewCard6Month.setOnClickListener((View.OnClickListener)null);
        viewCard6Month = null;
        viewCard1Year.setOnClickListener((View.OnClickListener)null);
        viewCard1Year = null;
    }
}
