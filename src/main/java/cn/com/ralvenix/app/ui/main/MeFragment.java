/*
 * Shows the logged-in member's name and phone number from the static Utility.member. These are
 * refreshed when the view is built, on every resume and each time the tab is shown again, so a
 * login or logout elsewhere shows up here. myClickMethod maps each row id to the activity it
 * opens. An id it does not know opens nothing.
 */
package cn.com.ralvenix.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ralvenix.app.ui.AccountMessageActivity;
import cn.com.ralvenix.app.ui.AccumulatedIncomeActivity;
import cn.com.ralvenix.app.ui.BaseFragment;
import cn.com.ralvenix.app.ui.Card;
import cn.com.ralvenix.app.ui.MoreActivity;
import cn.com.ralvenix.app.ui.NewFriendsActivity;
import cn.com.ralvenix.app.ui.NoticeCenterActivity;
import cn.com.ralvenix.app.ui.NoticeListActivity;
import cn.com.ralvenix.app.ui.SettingActivity;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

/**
 * Me tab: the member's name and phone number and the entry rows. The rows' android:onClick
 * ("meOnClick") goes to Main, which calls myClickMethod.
 */
public class MeFragment extends BaseFragment {

	private TextView tvName, tvPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		tvName = (TextView) view.findViewById(R.id.tv_me_name);
		tvPhone = (TextView) view.findViewById(R.id.tv_me_phone);
		showMember();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showMember();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showMember();
		}
	}

	private void showMember() {
		// onResume or onHiddenChanged can arrive before onCreateView has found the views. In that
		// case there is nothing to fill yet.
		if (tvName == null) {
			return;
		}
		if (Utility.member != null) {
			tvName.setText(Utility.member.name);
			tvPhone.setText(Utility.member.phoneNumber);
		} else {
			// With no member, both texts are cleared rather than left showing the previous member.
			tvName.setText("");
			tvPhone.setText("");
		}
	}

	public void myClickMethod(View view) {
		Class<?> cls;
		switch (view.getId()) {
		case R.id.me_account:
			cls = AccountMessageActivity.class;
			break;
		case R.id.me_income:
			cls = AccumulatedIncomeActivity.class;
			break;
		case R.id.me_card:
			cls = Card.class;
			break;
		case R.id.me_notice:
			cls = NoticeListActivity.class;
			break;
		case R.id.me_notice_center:
			cls = NoticeCenterActivity.class;
			break;
		case R.id.me_new_friends:
			cls = NewFriendsActivity.class;
			break;
		case R.id.me_setting:
			cls = SettingActivity.class;
			break;
		case R.id.me_more:
			cls = MoreActivity.class;
			break;
		// Unknown ids return early so that startActivity is never reached with no class chosen.
		default:
			return;
		}
		startActivity(new Intent(getActivity(), cls));
	}
}
