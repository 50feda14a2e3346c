/*
 * Highlights the current loan step by giving the matching child of the lly_loan_steps layout a
 * green circle background.
 */
package cn.com.ralvenix.utility;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvenix.loan.app.R;

public class LoanStepUtility {
	//选择当前步骤，美化界面
	public static void select(Activity activity, int currentStep){
		LinearLayout llyLoanSteps = (LinearLayout)activity.findViewById(R.id.lly_loan_steps);
		TextView tv;
		if(llyLoanSteps != null){
			for(int i = 0; i< llyLoanSteps.getChildCount(); i++){
				// Every child must be a TextView, or the cast throws.
				tv = (TextView)llyLoanSteps.getChildAt(i);
				if(tv != null){
					// currentStep is one-based, so step 2 colours the child at index 1. Other
					// children are not reset, and nothing happens if the layout is absent.
					if(i == (currentStep - 1 )){
						tv.setBackgroundResource(R.drawable.bg_circle_green);
					}
				}			
			}		
		}
	}
}
