/*
 * Shows one order's details: initDatas pulls an OderDatailsFragmentBase from the Serializable
 * argument under oderDatailsFragmentBase and fills the seven text views found in initView from its
 * record, so initView must have run first. When arguments are absent or empty the views keep their
 * layout text.
 */
package com.dw.carexperts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.activity.OrderDatailsActivity;
import com.dw.carexperts.base.BaseFragment;
import com.dw.carexperts.bean.OderDatailsFragmentBase;

public class OderDatailsFragment extends BaseFragment {

    private OrderDatailsActivity activity;
    private TextView washerNameText;
    private TextView courseText;
    private TextView numberText;
    private TextView idText;
    private TextView carText;
    private TextView timeText;
    private TextView locationText;
    private OderDatailsFragmentBase detailsBase;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_oder_datails;
    }

    @Override
    public void initView() {
        // The host must be an OrderDatailsActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (OrderDatailsActivity) getActivity();
        washerNameText = (TextView) findViewCached(R.id.OderDatails_textview01);
        courseText = (TextView) findViewCached(R.id.OderDatails_textview02);
        numberText = (TextView) findViewCached(R.id.OderDatails_textview03);
        idText = (TextView) findViewCached(R.id.OderDatails_textview04);
        carText = (TextView) findViewCached(R.id.OderDatails_textview05);
        timeText = (TextView) findViewCached(R.id.OderDatails_textview06);
        locationText = (TextView) findViewCached(R.id.OderDatails_textview07);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDatas() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            // The argument must hold an object whose getData() is non-null, since every line below
            // dereferences it.
            detailsBase = (OderDatailsFragmentBase) bundle.getSerializable("oderDatailsFragmentBase");
            washerNameText.setText(detailsBase.getData().getWasher_name());
            courseText.setText(detailsBase.getData().getCourse());
            numberText.setText(detailsBase.getData().getNumber());
            idText.setText(detailsBase.getData().getId());
            // The three parts are joined with no separator, e.g. brand A, color B and size C
            // become ABC; a null part is appended as the text null.
            carText.setText(detailsBase.getData().getBrand()+detailsBase.getData().getColor()+detailsBase.getData().getSize());
            timeText.setText(detailsBase.getData().getFtime());
            locationText.setText(detailsBase.getData().getLocation());
        }
    }

    @Override
    public void proceeClicks(View v) {

    }
}
