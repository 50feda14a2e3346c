/*
 * Shows the member's bank cards in a swipe-menu list loaded from CardData with the current
 * session, and an empty-state background when none come back. Tapping a row opens a confirm dialog
 * and swiping shows two menu items. Every path ends in delete(position), which uses the card's
 * flags to refuse, open an external page, or send a delete request and drop the row. addCard and
 * cancelCard switch between the add-card prompt and the card form.
 */
package cn.com.ralvenix.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.ralvenix.app.adapter.BankCardAdapter;
import cn.com.ralvenix.bean.BankCard;
import cn.com.ralvenix.data.CardData;
import cn.com.ralvenix.loan.app.R;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Card extends BaseActivity {
	private Button btnAddCard;
	private RelativeLayout addCardLayout;
	private LinearLayout cardTipLayout;
	private RelativeLayout cardLayout;
	private RelativeLayout backgroundNoCard;
	private List<BankCard> bankCardList = new ArrayList<BankCard>();
	BankCardAdapter adapter;
	private SwipeMenuListView listViewBankCard;
	List<BankCard>newList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so BaseActivity's header lookups in super.onCreate find views.
		setContentView(R.layout.activity_card);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.card_title);
		initView();
		// loadList starts before initListView creates adapter; the response handler runs later on
		// the main thread, after onCreate has finished, so adapter exists when onSuccess uses it.
		// The loading dialog shown next is hidden by either callback.
		loadList();
		initListView();
		showLoadingDialog();
	}
	/**
	 * Looks the view up on every call; it is visible only when the list has no cards, for example
	 * after a load that returned none.
	 */
	private void showBackGround() {
		backgroundNoCard = (RelativeLayout) findViewById(R.id.background_no_card);
		if(bankCardList.size()==0){
			backgroundNoCard.setVisibility(RelativeLayout.VISIBLE);
		}else{
			backgroundNoCard.setVisibility(RelativeLayout.GONE);
		}
		
		
	}
	/**
	 * Returns newList as it is when the call returns; the response fills it and bankCardList
	 * later, in onSuccess.
	 */
	public List<BankCard> loadList() {
		CardData.getList(this, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				newList = BankCard.parse(response);
				// Appends rather than replaces, so a second load adds the same cards again.
				bankCardList.addAll(newList);
				adapter.notifyDataSetChanged();
				showBackGround();
				hideLoadingDialog();
				return;
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideLoadingDialog();
				showShortTip("请求失败，请稍后重试");
			}
		},getSession());
		return  newList;
		
	}
	
	private void initListView() {
		listViewBankCard = (SwipeMenuListView) findViewById(R.id.listViewBankCard);
		adapter = new BankCardAdapter(this, bankCardList);
		listViewBankCard.setAdapter(adapter);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				if(menu.getViewType()==1){
					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(201,
							201, 206)));
					// set item width
					openItem.setWidth(dp2px(90));
					// set item title
					openItem.setTitle("解绑");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);

					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
							63, 37)));
					// set item width
					deleteItem.setWidth(dp2px(90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				}	
			}
		};
		
		// step 2. listener item click event
		listViewBankCard.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Index 0 is the first item added by the creator and index 1 the second; both call
				// delete, so the two items act the same.
				switch (index) {
				case 0:
					delete(position);
					break;
				case 1:
					// delete
					delete(position);
					break;
				}
			}		
		});
		
		listViewBankCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any row tap asks for confirmation before delete(position) runs.
				deleteCardDialog(position);
				
			}

			
		});
		listViewBankCard.setMenuCreator(creator);
	}
	
	protected void deleteCardDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("银行卡操作");
		builder.setMessage("确认删除或解绑吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				delete(position);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Parses the id first, so a non-numeric id throws NumberFormatException whichever branch
	 * follows. Flags are compared as strings, including the literal "null": default "1" refuses
	 * with a tip; express "1" with default "null" opens the external page; default "0" with
	 * express "null" sends the delete request. Any other combination does nothing.
	 */
	protected void delete(final int position){	
		BankCard card = bankCardList.get(position);	
		String isDefault = card.getIsDefaule();
		String isExpress = card.getIsExpress();	
		final int bankCardId = Integer.parseInt(card.getId());
		if(isDefault.equals("1")){
			showShortTip("默认卡不能删除！");
		}else if(isExpress.equals("1")&&isDefault.equals("null")){
			openWebView("https://c.chinapnr.com/p2puser/");
		}else if(isDefault.equals("0")&&isExpress.equals("null")){
			CardData.deleteCard(this, bankCardId,  new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Removes by the position captured when the action began, so the list must not
					// have changed order since; re-setting the adapter then redraws the rows.
					bankCardList.remove(position);
					listViewBankCard.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					
				}
			},getSession());
		}
	}
	protected void cardUnbound(BankCard item) {
		openWebView("https://c.chinapnr.com/p2puser/");
		
	}
	private void initView() {	
		addCardLayout = (RelativeLayout) findViewById(R.id.add_card_layout);
		cardTipLayout = (LinearLayout) findViewById(R.id.card_tip_layout);
		cardLayout = (RelativeLayout) findViewById(R.id.card_layout);
		btnAddCard = (Button) findViewById(R.id.btn_add_card);
		btnAddCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AddCardActivity.class);
				
			}

		});		
	}


	/**
	 * Hides the add prompt and tip and shows the card form; cancelCard reverses all three and
	 * resets the title.
	 */
	public void addCard(View view) {
		addCardLayout.setVisibility(View.GONE);
		cardTipLayout.setVisibility(View.GONE);
		cardLayout.setVisibility(View.VISIBLE);
	}

	public void cancelCard(View view) {
		addCardLayout.setVisibility(View.VISIBLE);
		cardTipLayout.setVisibility(View.VISIBLE);
		cardLayout.setVisibility(View.GONE);
		setTopTitle(R.string.card_title);
	}

	
	/**
	 * Converts dp to pixels with the screen density and truncates; 90 dp at density 1.5 gives 135
	 * px.
	 */
	private int dp2px(int dp) {

		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
