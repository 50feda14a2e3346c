/*
 * Collects a loan application's address, job, education and marital details into one LoanMember
 * and submits it through AboutLoanData.uploadingImg with the current session. The two spinners
 * write their chosen text into the member as soon as a selection is made. The text fields are read
 * only when applicationClick runs, so the member holds spinner values before the tap and text
 * values only from it. The server's ApiResponse decides which toast appears.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.com.ralvenix.bean.ApiResponse;
import cn.com.ralvenix.bean.LoanMember;
import cn.com.ralvenix.data.AboutLoanData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.LoanStepUtility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ApplicationMessageActivity extends BaseActivity{

	private EditText edtAddress;
	private EditText edtNowAddress;
	private EditText edtWorkAddress;
	private EditText edtName;
	private EditText edtNumber;
	private EditText edtJob;
	private View uploadingMessage;
	private View uploading_photo;
	/**
	 * Single instance shared by the spinner listeners and applicationClick; each submit sends it
	 * with whatever the listeners last stored.
	 */
	private LoanMember loanMember = new LoanMember();
	private ArrayAdapter<String> adapterEducationBackground;

	private ArrayAdapter<String> adapterMaritalStatus;
	private Spinner spinnerEducationBackground;
	private Spinner spinnerMaritalStatus;
	private int loanId;
	static final int RG_REQUEST = 0;
	
	/**
	 * Index 0 in each array is a prompt entry; a Spinner selects position 0 when first shown, so
	 * its listener stores that text until the user picks another.
	 */
	private static final String[] educationArrays = {
			"请选择", "高中或以下", "大专", "本科", "研究生或以上",
		};
		private static final String[] maritalArrays = {
			"请选择","已婚", "未婚", "离异", "丧偶"
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so BaseActivity's findViewById calls for the
		// back button and header bar find views in this layout.
		setContentView(R.layout.activity_application_message);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.write_application_message);
		LoanStepUtility.select(this, 1);
		initView();
		back();
	
	}
	
	/**
	 * Replaces the listener BaseActivity put on the same back button, so here a tap only finishes
	 * the activity without popping the fragment back stack.
	 */
	private void back() {
		ImageView btnBack = (ImageView) findViewById(R.id.btnTopNavPre);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void initView() {
		
		edtAddress = (EditText)findViewById(R.id.edt_address);//户籍地址
		edtNowAddress = (EditText)findViewById(R.id.edt_now_address);//现地址
		edtWorkAddress = (EditText)findViewById(R.id.edt_work_address);//单位地址
		edtJob = (EditText)findViewById(R.id.edt_job);
		edtJob.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
			
		uploadingMessage = findViewById(R.id.uploading_message);//上传信息按钮
		spinnerEducationBackground = (Spinner)findViewById(R.id.spinner_education_background);//教育背景
		adapterEducationBackground = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, educationArrays);       

		spinnerEducationBackground.setAdapter(adapterEducationBackground);          
		//设置下拉列表的风格   
		adapterEducationBackground.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);          
		spinnerEducationBackground.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {         
             
            @Override   
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                parent.setVisibility(View.VISIBLE);   
                // Reads the selected item from the spinner rather than using position; both name
                // the same entry, which is stored as its display text.
                loanMember.backgroundEdu = (String) spinnerEducationBackground.getSelectedItem();//教育背景 
            }   
            @Override   
            public void onNothingSelected(AdapterView<?> parent) { 
            }   
        });  
         
		spinnerMaritalStatus = (Spinner)findViewById(R.id.spinner_marital_status);//婚姻状况
		adapterMaritalStatus = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, maritalArrays);          
		spinnerMaritalStatus.setAdapter(adapterMaritalStatus);          
		//设置下拉列表的风格   
		adapterMaritalStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);     
		spinnerMaritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {         
             
            @Override   
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
               
                parent.setVisibility(View.VISIBLE);   
                // Stores the display text, so the leading prompt entry is stored too if nothing
                // else is chosen.
                loanMember.maritalStatus = (String) spinnerMaritalStatus.getSelectedItem();//婚姻状况
                
            }   
            @Override   
            public void onNothingSelected(AdapterView<?> parent) {   
            }   
        });           
	}
	/**
	 * Public with a single View parameter, the form Android needs for a handler named in a
	 * layout's android:onClick. Copies the four text fields into loanMember, overwriting earlier
	 * values, then submits.
	 */
	public void applicationClick(View view) {
		loanMember.address = edtAddress.getText().toString();
		loanMember.nowAddress = edtNowAddress.getText().toString();
		loanMember.workAddress = edtWorkAddress.getText().toString();
		loanMember.job = edtJob.getText().toString();
		uploadingImg();
	}
	
	private void uploadingImg() {
		  AboutLoanData.uploadingImg(this, loanMember, loanId,getSession(), new AsyncHttpResponseHandler() {
		      @Override
		      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		          try {
		             // Decodes the body with the platform default charset before ApiResponse
		             // parses it; any exception here is printed and no toast is shown.
		             String response = new String(responseBody);
		             ApiResponse apiResponse = new ApiResponse(response);
		             // A true status shows a fixed success tip; otherwise the server's msg is
		             // shown as is.
		             showShortTip(apiResponse.status ? "提交成功" : apiResponse.msg);
		          }catch (Exception e) {
		              e.printStackTrace();
		          }
		      }
		      @Override
		      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		          // The failure tip is shown first, so it appears even if decoding the body below
		          // throws.
		          showShortTip("请求失败，请稍后重试");
		          try {
		          	String response = new String(responseBody);
		          }catch (Exception e) {
		              e.printStackTrace();
		          }
		      }
		  });
		   
	}
}
