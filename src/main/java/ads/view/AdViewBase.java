/*
 * Inflates a layout into this view, lets the subclass bind the ad to it, then shows variant A or B
 * by a weighted random draw.
 */
package ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import ads.selector.AdSelector;

/**
 * 广告视图基类
 */
public abstract class AdViewBase<T> extends RelativeLayout {

    /**
     * 构造广告视图
     */
    public AdViewBase(Context context, int layoutId, T ad, int weightTypeA) {
        super(context);

        View rootView = LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(rootView);

        // bindAd runs inside this constructor, before any subclass field initializers run.
        bindAd(rootView, ad);
        showRandomVariant(weightTypeA);
    }

    /**
     * 按权重随机展示一种广告变体
     */
    public final void showRandomVariant(int weightTypeA) {
        // The weight is a percentage out of 100: for 30 the weights are {30, 70}, so draws 0–29
        // give variant A and draws 30–99 give variant B.
        int[] weights = new int[]{weightTypeA, 100 - weightTypeA};
        int result = AdSelector.pickWeightedIndex(weights);

        if (result == 0) {
            onVariantA();
        } else {
            onVariantB();
        }
    }

    public abstract void bindAd(View itemView, T ad);

    public void onVariantA() {
    }

    public void onVariantB() {
    }
}
