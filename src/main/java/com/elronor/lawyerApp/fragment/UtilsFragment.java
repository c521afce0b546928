/*
 * Builds the utilities home screen: a header with the left button hidden and a title, and ten
 * tappable rows that each open their own activity. The fragment itself is the click listener for
 * every row, and onClick maps the clicked view's id to the activity to start. Several rows share a
 * target and differ only in an int "flag" extra. PersonalInjuryJsActivity1 gets 1, 2, 3 or 4
 * depending on the row, and WebActivity1 gets 3.
 */
package com.elronor.lawyerApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elronor.lawyerApp.R;
import com.elronor.lawyerApp.activity.ConnectMeActivity;
import com.elronor.lawyerApp.activity.LawsuitActivity;
import com.elronor.lawyerApp.activity.LawyerJsActivity;
import com.elronor.lawyerApp.activity.LitigationProcessActivity;
import com.elronor.lawyerApp.activity.OfficeActivity;
import com.elronor.lawyerApp.activity.WebActivity1;
import com.elronor.lawyerApp.adapter.PersonalInjuryJsActivity1;

/**
 * 实用工具首页
 */
public class UtilsFragment extends BaseFragment {

	private LinearLayout linear1;

	private LinearLayout linear2;

	private LinearLayout linear3;

	private LinearLayout linear4;

	private LinearLayout linear6;

	private LinearLayout linear7;

	private LinearLayout rsZcLinear;

	private LinearLayout gsZcLinear;

	private LinearLayout gsZsLinear;

	private LinearLayout officeLinear;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.utils_fragment, null);
		init(view);
		initStat(view);
		// initView relies on headLeft and headTitle from the base class, so it runs after init and
		// initStat.
		initView(view);
		return view;
	}

	private void initView(View view) {
		headLeft.setVisibility(View.INVISIBLE);
		headTitle.setText(getResources().getString(R.string.unit));
		// Each lookup casts to LinearLayout, so the layout must declare these ids as LinearLayout
		// or a subclass, or a ClassCastException follows.
		linear1 = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear1);
		linear2 = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear2);
		linear3 = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear3);
		linear4 = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear4);
		linear6 = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear6);
		linear7 = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear7);
		rsZcLinear = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear_zc);
		gsZcLinear = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear_gs_zc);
		gsZsLinear = (LinearLayout) view
				.findViewById(R.id.utils_fragment_linear_gs_zs);
		officeLinear = (LinearLayout) view
				.findViewById(R.id.utils_fragment_office_linear);
		// Each row found above must be registered here, or its case in onClick is never reached.
		officeLinear.setOnClickListener(this);
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		linear4.setOnClickListener(this);
		linear6.setOnClickListener(this);
		linear7.setOnClickListener(this);
		rsZcLinear.setOnClickListener(this);
		gsZcLinear.setOnClickListener(this);
		gsZsLinear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An id with no case falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.utils_fragment_linear1:
			startActivity(new Intent(context, LawsuitActivity.class));
			break;
		case R.id.utils_fragment_linear2:
			startActivity(new Intent(context, LawyerJsActivity.class));
			break;
		case R.id.utils_fragment_linear3:
			// This row sends flag 1, and the zc, gs_zc and gs_zs rows open the same activity with
			// flags 2, 3 and 4. The receiving activity can tell them apart only by this extra.
			Intent intent3 = new Intent(context, PersonalInjuryJsActivity1.class);
			intent3.putExtra("flag", 1);
			startActivity(intent3);
			break;
		case R.id.utils_fragment_linear4:
			startActivity(new Intent(context, LitigationProcessActivity.class));
			break;
		case R.id.utils_fragment_linear6:
			// WebActivity1 receives flag 3 from this row.
			Intent intent6 = new Intent(context, WebActivity1.class);
			intent6.putExtra("flag", 3);
			startActivity(intent6);
			break;
		case R.id.utils_fragment_linear7:
			startActivity(new Intent(context, ConnectMeActivity.class));
			break;	
		case R.id.utils_fragment_linear_zc:
			Intent intent3_1 = new Intent(context, PersonalInjuryJsActivity1.class);
			intent3_1.putExtra("flag", 2);
			startActivity(intent3_1);
			break;
		case R.id.utils_fragment_linear_gs_zc:
			Intent intent3_2 = new Intent(context, PersonalInjuryJsActivity1.class);
			intent3_2.putExtra("flag", 3);
			startActivity(intent3_2);
			break;
		case R.id.utils_fragment_linear_gs_zs:
			Intent intent3_3 = new Intent(context, PersonalInjuryJsActivity1.class);
			intent3_3.putExtra("flag", 4);
			startActivity(intent3_3);
			break;
		case  R.id.utils_fragment_office_linear:
			startActivity(new Intent(context, OfficeActivity.class));
			break;
		}
	}
}
