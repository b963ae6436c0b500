/*
 * Shows one order's details as four swipeable pages, all fed by a single order-info request.
 * initDatas reads order_id and pingajia from the launching intent and requests the order. On a
 * response with state 100, addViewPage builds four fragments from the parsed response and installs
 * them in the pager. Page swipes and icon clicks both go through changeTab, which keeps the pager
 * position, the title text and the four tab icons in step. initListener and initDatas use the
 * views initView looks up, so they depend on it having run first.
 */
package com.dw.carexperts.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.adapter.MyFragmentPagerAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.OderDatailsFragmentBase;
import com.dw.carexperts.fragment.OderDatailsFragment;
import com.dw.carexperts.fragment.OderImageFragment;
import com.dw.carexperts.fragment.OderPingJFragment;
import com.dw.carexperts.fragment.OderServiceFragment;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderDatailsActivity extends BaseActivity {
	private ViewPager order_viewper;
	private TextView public_title;
	/**
	 * Filled only in addViewPage, in the order details, image, service, rating. That order is the
	 * pager index that changeTab and proceeClicks rely on.
	 */
	private List<Fragment> fragments=new ArrayList<>();
	private ImageView order_pingjia,order_fuwumanyi,order_duibi,order_datails;
	/**
	 * These are static, so every instance of this activity shares them and they keep their last
	 * values. A launch without extras reuses the previous order_id and pingajia.
	 */
	public static String order_id,pingajia;
	public OderDatailsFragmentBase oderDatailsFragmentBase;
	@Override
	public int getLayoutId() {
		return R.layout.activity_order_datails;
	}
	@Override
	public void initView() {
		order_viewper=findview(R.id.order_viewper);
		public_title=findview(R.id.public_title);
		order_pingjia=findview(R.id.order_pingjia);
		order_fuwumanyi=findview(R.id.order_fuwumanyi);
		order_duibi=findview(R.id.order_duibi);
		order_datails=findview(R.id.order_datails);
	}

	@Override
	public void initListener() {
		order_pingjia.setOnClickListener(this);
		order_fuwumanyi.setOnClickListener(this);
		order_duibi.setOnClickListener(this);
		order_datails.setOnClickListener(this);
		findview(R.id.public_left).setOnClickListener(this);
		findview(R.id.black).setOnClickListener(this);
		public_title.setText("订单详情");
	}

	@Override
	public void initDatas() {
		// A swipe calls changeTab so the title and icons follow. When an icon click calls
		// changeTab, its setCurrentItem fires this listener once more. That second setCurrentItem
		// names the page that is already current, so the round ends there.
		order_viewper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// With four pages and a limit of 2, pages within two steps of the current one stay built.
		// From page 0, only page 3 is released.
		order_viewper.setOffscreenPageLimit(2);
		Bundle extras = getIntent().getExtras();
		if(extras != null && extras.size()>0){
			order_id=extras.getString("order_id");
			pingajia=extras.getString("pingajia");
		}
		// The pager gets its adapter only inside this callback, after a response with state 100.
		// Any other state shows the server's info text and leaves the pager without pages.
		new CarWashApi(this, Constants.GetGetorderinfo).getOrderInfo(order_id, new ResponseCallback<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				if(response.get().toString()!=null){
					oderDatailsFragmentBase = new Gson().fromJson(response.get().toString(), OderDatailsFragmentBase.class);
					if(oderDatailsFragmentBase.getState()==100){
						addViewPage();
					}else{
						showToast(oderDatailsFragmentBase.getInfo());
					}
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

			}
		});

	}
	/**
	 * Each fragment gets only the fields it needs: the details page gets the whole parsed object
	 * and the image page gets the two photo URLs. The service and rating pages get the washer id,
	 * the order id and the base-class TOKEN. The fragments are created fresh and appended to
	 * fragments, so this expects to run once per activity.
	 */
	private void addViewPage() {
		Bundle detailsBundle=new Bundle();
		detailsBundle.putSerializable("oderDatailsFragmentBase", oderDatailsFragmentBase);
		Bundle imageBundle=new Bundle();
		imageBundle.putString("imgfront", oderDatailsFragmentBase.getData().getImgfront());
		imageBundle.putString("imgafter", oderDatailsFragmentBase.getData().getImgafter());
		Bundle serviceBundle=new Bundle();
		serviceBundle.putString("washerid", oderDatailsFragmentBase.getData().getWasher_id());
		serviceBundle.putString("orderid", oderDatailsFragmentBase.getData().getId());
		serviceBundle.putString("star", oderDatailsFragmentBase.getData().getStar());
		serviceBundle.putString("content", oderDatailsFragmentBase.getData().getContent());
		serviceBundle.putString("token", TOKEN);
		Bundle ratingBundle=new Bundle();
		ratingBundle.putString("washerid", oderDatailsFragmentBase.getData().getWasher_id());
		ratingBundle.putString("orderid", oderDatailsFragmentBase.getData().getId());
		ratingBundle.putString("ps", oderDatailsFragmentBase.getData().getPss());
		ratingBundle.putString("token", TOKEN);
		OderDatailsFragment oderDatailsFragment=new OderDatailsFragment();
		OderImageFragment oderImageFragment=new OderImageFragment();
		OderServiceFragment oderServiceFragment=new OderServiceFragment();
		OderPingJFragment oderPingJFragment=new OderPingJFragment();
		oderDatailsFragment.setArguments(detailsBundle);
		oderImageFragment.setArguments(imageBundle);
		oderServiceFragment.setArguments(serviceBundle);
		oderPingJFragment.setArguments(ratingBundle);
		fragments.add(oderDatailsFragment);
		fragments.add(oderImageFragment);
		fragments.add(oderServiceFragment);
		fragments.add(oderPingJFragment);
		order_viewper.setAdapter(new MyFragmentPagerAdapter(getFragmentManager(), fragments));
		// A launch with pingajia equal to "pingjia" opens on index 2, the page whose tab icon is
		// order_fuwumanyi. It does not open index 3, which belongs to order_pingjia.
		if(pingajia!=null && "pingjia".equals(pingajia)){
			changeTab(2);
		}
	}
	/**
	 * Each case sets the title, moves the pager and switches exactly one icon to its _t image,
	 * leaving the other three on _f. Positions outside 0–3 change nothing. The icon-to-index
	 * mapping is order_datails 0, order_duibi 1, order_fuwumanyi 2, order_pingjia 3.
	 */
	private void changeTab(int position){
		switch (position) {
		case 0:
			public_title.setText("订单详情");
			order_viewper.setCurrentItem(0);
			order_datails.setImageResource(R.mipmap.orderdatails_xiangq_t);
			order_duibi.setImageResource(R.mipmap.orderdatails_duib_f);
			order_fuwumanyi.setImageResource(R.mipmap.orderdatails_chempj_f);
			order_pingjia.setImageResource(R.mipmap.orderdatails_pingj_f);
			break;
		case 1:
			public_title.setText("洗车对比");
			order_viewper.setCurrentItem(1);
			order_datails.setImageResource(R.mipmap.orderdatails_xiangq_f);
			order_duibi.setImageResource(R.mipmap.orderdatails_duib_t);
			order_fuwumanyi.setImageResource(R.mipmap.orderdatails_chempj_f);
			order_pingjia.setImageResource(R.mipmap.orderdatails_pingj_f);
			break;
		case 2:
			public_title.setText("车美评价");
			order_viewper.setCurrentItem(2);
			order_datails.setImageResource(R.mipmap.orderdatails_xiangq_f);
			order_duibi.setImageResource(R.mipmap.orderdatails_duib_f);
			order_fuwumanyi.setImageResource(R.mipmap.orderdatails_chempj_t);
			order_pingjia.setImageResource(R.mipmap.orderdatails_pingj_f);
			break;
		case 3:
			public_title.setText("服务评价");
			order_viewper.setCurrentItem(3);
			order_datails.setImageResource(R.mipmap.orderdatails_xiangq_f);
			order_duibi.setImageResource(R.mipmap.orderdatails_duib_f);
			order_fuwumanyi.setImageResource(R.mipmap.orderdatails_chempj_f);
			order_pingjia.setImageResource(R.mipmap.orderdatails_pingj_t);
			break;
		default:
			break;
		}
	}
	@Override
	public void proceeClicks(View v) {
		switch (v.getId()) {
		// Both public_left and black close the activity.
		case R.id.public_left:
		case R.id.black:
			finish();
			break;
		case R.id.order_pingjia:
			changeTab(3);
			break;
		case R.id.order_fuwumanyi:
			changeTab(2);
			break;
		case R.id.order_duibi:
			changeTab(1);
			break;
		case R.id.order_datails:
			changeTab(0);
			break;
		default:
			break;
		}
	}
}
