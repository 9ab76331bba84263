package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.corporate.CorporateContactDetailActivity;
import com.lanleto.app.myview.SingleChooseDialog;
import com.lanleto.app.myview.SingleChooseDialog.CustomAlertDialogItemClickListener;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.custview.MyCustomDialog.CustomAlertDialogClickListener;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CircleOfWorkAdapter  extends BaseAdapter{
	/**
	 * This holds the most recently constructed adapter and is replaced on every construction.
	 */
	public static CircleOfWorkAdapter circleOfWorkAdapter;
	private List<NewThingsInfo> dataList = new ArrayList<NewThingsInfo>();
	private Context context;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handler = new Handler();
	/**
	 * This is the request code passed to startActivityForResult when a reply screen is opened.
	 */
	private int ANSWER_BACK = 1104;
	private String url, namespace, soap_action;
	
	public CircleOfWorkAdapter(Context c,List<NewThingsInfo> data){
        context=c;
        dataList=data;
        circleOfWorkAdapter = this;
        
        // All three endpoint strings share the w_ip prefix.
        url = context.getString(R.string.w_ip)+context.getString(R.string.w_url);
		namespace = context.getString(R.string.w_ip)+context.getString(R.string.w_namespace);
		soap_action = context.getString(R.string.w_ip)+context.getString(R.string.w_soap_action);
    }
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return dataList==null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions or a null list return null instead of throwing.
		return dataList!=null&&dataList.size()>position?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are removed.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.circle_of_work_item, null);
			holder = new ViewHolder();
			holder.userIcon = (ImageView) view.findViewById(R.id.NTUserImage);
			holder.userName = (TextView) view.findViewById(R.id.userName);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.fromWhere = (TextView) view.findViewById(R.id.fromWhere);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.vedioCover = (ImageView) view.findViewById(R.id.vedioCover);
			holder.imgGrid = (GridView) view.findViewById(R.id.pic_grid);
			holder.answerArea = (LinearLayout) view.findViewById(R.id.answerArea);
			holder.btnAnswer = (Button) view.findViewById(R.id.btnAnswer);
			holder.zhankai = (TextView) view.findViewById(R.id.zhankai);
			holder.videoArea = (RelativeLayout) view.findViewById(R.id.videoArea);
			holder.videoPlayImage = (ImageView) view.findViewById(R.id.videoPlayImage);
			holder.pop = view.findViewById(R.id.pop);
			holder.del = (TextView)view.findViewById(R.id.del);
			holder.zanUsers = (TextView)view.findViewById(R.id.zanUsers);
			holder.taskAnswerArea = (LinearLayout)view.findViewById(R.id.taskAnswerArea);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The delete control shows only on items whose operid equals the logged-in operid.
		if(dataList!=null&&dataList.size()>0&&dataList.get(position).getOperid().equals(SessionApplication.getInstance().getOperid())){
			holder.del.setVisibility(View.VISIBLE);
		}else{
			holder.del.setVisibility(View.GONE);
		}
		// The avatar load is posted and checks the list size when it runs, not at bind time.
		handler.post(new Runnable() {
			public void run() {
				if (dataList.size() > 0) {
					String imageUrl = CommonUtils.getImageGetURL("6",dataList.get(position).getOperid()==null?"":dataList.get(position).getOperid(),SessionApplication.getInstance() ,context);
					asynImageLoader.showImageAsyn(holder.userIcon, imageUrl,
							R.drawable.usericon,"6","jpg");
				}
			}
		});
		holder.userIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, CorporateContactDetailActivity.class);
				// When w_ip contains "lh", the operid itself is passed as mobileno. Otherwise it
				// is mapped through CommonUtils first.
				if(context.getString(R.string.w_ip).contains("lh")){
					intent.putExtra("mobileno", dataList.get(position).getOperid());
				}else{
					intent.putExtra("mobileno",CommonUtils.getMobileNoByOperID(dataList.get(position).getOperid()));
				}
				
				context.startActivity(intent);
			}
		});
		if(CommonUtils.isEmpty(dataList.get(position)
				.getOpername())){
			holder.userName.setText("该用户已注销");
			// Rows with no opername are hidden, but they still count in getCount and keep their
			// position.
			view.setVisibility(View.GONE);
			holder.userName.setTextColor(context.getResources().getColor(R.color.text_red));
		}else{
			view.setVisibility(View.VISIBLE);
			holder.userName.setText(dataList.get(position)
					.getOpername());
			holder.userName.setTextColor(context.getResources().getColor(R.color.text_blue));
		}
		
		// Createtime is read as yyyyMMddHHmmss and shown as month-day hour:minute, taken from
		// fields 1 to 4 of the dashed reformat. If parsing fails, the time view keeps whatever
		// text the recycled row last had.
		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date d = sim.parse(dataList.get(position).getCreatetime());
			SimpleDateFormat timeFormatnew = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			String[] timeStr = timeFormatnew.format(d).split("-");
			holder.time.setText(timeStr[1]+"-"+timeStr[2]+" "+timeStr[3]+":"+timeStr[4]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.fromWhere
				.setText("来自:" + dataList.get(position).getGname());
		holder.content.setText(dataList.get(position)
				.getWorkcontent());
		holder.content.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				SingleChooseDialog customAlertDialog = new SingleChooseDialog(context);
				String[] StrLists = {"复制"};
				customAlertDialog.setItemSingleClick(StrLists, new CustomAlertDialogItemClickListener() {

					@Override
					public boolean itemclick(View item, int i, long id) {
						if(i==0){
							ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					        clip.setText(dataList.get(position).getWorkcontent());
					        Toast.makeText(context.getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();
						}
						return false;
					}
				});
				return false;
			}
		});
		
		if(dataList.get(position).getWorkcontent().length()==0){
			holder.content.setVisibility(View.GONE);
			holder.zhankai.setVisibility(View.GONE);
		}else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setMaxLines(4);
			holder.zhankai.setVisibility(View.VISIBLE);
			holder.zhankai.setText("全文");
		}
		// This runs after the current layout pass. The toggle is hidden when the content is 72
		// characters or fewer, judged by character count and not by rendered lines.
		holder.content.post(new Runnable() {
			@Override
			public void run() {
				if(dataList.get(position).getWorkcontent().length()<=72){
					holder.zhankai.setVisibility(View.GONE);
				}else {
					holder.content.setMaxLines(4);
					holder.zhankai.setVisibility(View.VISIBLE);
					holder.zhankai.setText("全文");
				}
			}
		});
		// The content and toggle views are stored as tags so the click listener reads them from
		// the clicked view instead of capturing this bind's holder.
		holder.zhankai
				.setTag(R.id.circle_kai_content, holder.content);
		holder.zhankai.setTag(R.id.cirle_kai_self, holder.zhankai);
		// Every bind resets the toggle to collapsed (true), which matches the four-line limit set
		// above. Without this, a recycled row would keep the previous item's expanded state.
		holder.zhankai.setTag(Boolean.valueOf(true));
		holder.zhankai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView taskDes = (TextView) v
						.getTag(R.id.circle_kai_content);
				TextView taskzhankai = (TextView) v
						.getTag(R.id.cirle_kai_self);
				// The tag true means collapsed. A click expands to 500 lines and flips the tag,
				// and the next click restores 4 lines.
				if ((Boolean) v.getTag()) {
					taskDes.setMaxLines(500);
					taskzhankai.setText("收起");
					v.setTag(Boolean.valueOf(false));
				} else {
					taskDes.setMaxLines(4);
					taskzhankai.setText("全文");
					v.setTag(Boolean.valueOf(true));
				}
			}

		});
		if(dataList.get(position).getDetaillist()!=null&&dataList.get(position).getDetaillist().size()>0){
			// Only the first detail's videoflag decides between the video area and the image grid
			// for the whole item.
			if(dataList.get(position).getDetaillist().get(0).getVideoflag().contains("1")){
				holder.videoArea.setVisibility(View.VISIBLE);
				holder.imgGrid.setVisibility(View.GONE);
				final String videoid = dataList.get(position).getDetaillist().get(0)
						.getWcworkinfodetailid();
				final String videoformat = dataList.get(position).getDetaillist().get(0)
						.getVideoformat();
				handler.post(new Runnable() {
					public void run() {
						String imageUrl = CommonUtils.getImageGetURL("13", videoid, SessionApplication.getInstance(),context);
						asynImageLoader.showImageAsyn(holder.vedioCover, imageUrl,
								R.drawable.default_big_img,"13",videoformat);
					}
				});
				
				
				holder.videoPlayImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = CommonUtils.getImageGetURL("14", videoid, SessionApplication.getInstance(),context);
						Intent in = new Intent(context,
								PalyVideoActivity.class);
						in.putExtra("localpath", url);
						context.startActivity(in);
					}

				});
			}else{
				holder.imgGrid.setVisibility(View.VISIBLE);
				holder.videoArea.setVisibility(View.GONE);
				String photoId = "";
				String photoFor = "";
				// Each id is prepended, so the joined string is in reverse order: details A, B, C
				// give "C,B,A,". String.split drops the trailing empty piece, giving three
				// entries.
				for (int index = 0; index < dataList.get(position).getDetaillist().size(); index++) {

					photoId = dataList.get(position).getDetaillist()
							.get(index).getWcworkinfodetailid() + "," + photoId;
					photoFor = dataList.get(position).getDetaillist()
							.get(index).getPicformat() + "," + photoFor;

				}
				
				// The id and format arrays line up only because both strings are built in the same
				// reversed order. Every map also carries the full joined strings for the image
				// adapter.
				String[] photoidArr = photoId.split(",");
				String[] formatArr = photoFor.split(",");
				ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
				for (int x = 0; x < photoidArr.length; x++) {
					HashMap<String, String> oneImageData = new HashMap<String, String>();
					oneImageData.put("id", photoidArr[x]);
					oneImageData.put("format", formatArr[x]);
					oneImageData.put("photoidarr", photoId);
					oneImageData.put("formatarr", photoFor);
					imageList.add(oneImageData);
				}
				holder.imgGrid.setAdapter(new CircleImgAdapter(context, imageList));
			}
		}else{
			holder.videoArea.setVisibility(View.GONE);
			holder.imgGrid.setVisibility(View.GONE);
		}
		// Rows are recycled, so old comment views must be cleared before re-adding, or comments
		// from earlier items would pile up.
		holder.taskAnswerArea.removeAllViews();
		for(int j=0;j<dataList.get(position).getWorkcommenttextlist().size();j++){
			final CircleCommentInfo answerInfo = dataList.get(position).getWorkcommenttextlist().get(j);
			View ChildItemViewAnswer = LayoutInflater.from(context).inflate(R.layout.activity_task_answer_item, null);
			ChildItemViewAnswer.setBackgroundResource(R.drawable.layout_answer_selector);
			TextView answerText = (TextView)ChildItemViewAnswer.findViewById(R.id.answerText);
			// Only comment types "2" (plain) and "3" (reply to someone) get text and a tag. Any
			// other type still adds a row, with no text and no tag.
			if(answerInfo.getCommenttype().equals("2")){
				// Names and text are HTML-escaped before Html.fromHtml, so markup typed by users
				// is shown literally. Null values render as "null" through String.valueOf.
				answerText.setText(Html.fromHtml("<font color='#307ad3'>"+htmlText(answerInfo.getOpername())+"</font>: "+htmlText(answerInfo.getCommenttext())));
				ChildItemViewAnswer.setTag(R.id.task_answer_tag, answerInfo);
			}else if(answerInfo.getCommenttype().equals("3")){
				answerText.setText(Html.fromHtml("<font color='#307ad3'>"+htmlText(answerInfo.getOpername())+"</font>回复<font color='#307ad3'>"+
						htmlText(answerInfo.getReopername())+"</font>: "+htmlText(answerInfo.getCommenttext())));
				ChildItemViewAnswer.setTag(R.id.task_answer_tag, answerInfo);
			}
			ChildItemViewAnswer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					CircleCommentInfo answerInfo = (CircleCommentInfo)v.getTag(R.id.task_answer_tag);
					// Tapping your own comment does nothing. Replies are only opened against other
					// users' comments.
					if(answerInfo==null||answerInfo.getOperid().equals(SessionApplication.getInstance().getOperid()))
					return;
					
					if(answerInfo.getCommenttype().equals("2")){
						intent.putExtra("targetName", answerInfo.getOpername()+","+answerInfo.getOperid());
					}else if(answerInfo.getCommenttype().equals("3")){
						intent.putExtra("targetName", answerInfo.getOpername()+","+answerInfo.getOperid());
					}
					intent.putExtra("taskId", dataList.get(position).getWcworkinfoid());
					intent.putExtra("ansType", "3");
					intent.setClass(context, CircleOfWorkAnswerActivity.class);
					
					 ((Activity) context).startActivityForResult(intent, ANSWER_BACK);
					
				}
			});
			
			ChildItemViewAnswer.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					final CircleCommentInfo answerInfo = (CircleCommentInfo)v.getTag(R.id.task_answer_tag);
					if(answerInfo==null)
						return false;
					// Only the comment's author gets the delete option; everyone else can only
					// copy.
					if(SessionApplication.getInstance().getOperid().equals(answerInfo.getOperid())){
						SingleChooseDialog customAlertDialog = new SingleChooseDialog(context);
						String[] StrLists = {"复制","删除"};
						customAlertDialog.setItemSingleClick(StrLists, new CustomAlertDialogItemClickListener() {

							@Override
							public boolean itemclick(View item, int i, long id) {
								if(i==0){
									ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
									clip.setText(answerInfo.getCommenttext());
							        Toast.makeText(context.getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();
								}else if(i==1){
									deleteAnswer(answerInfo);
								}
								return false;
							}
						});
					}else{
						SingleChooseDialog customAlertDialog = new SingleChooseDialog(context);
						String[] StrLists = {"复制"};
						customAlertDialog.setItemSingleClick(StrLists, new CustomAlertDialogItemClickListener() {

							@Override
							public boolean itemclick(View item, int i, long id) {
								if(i==0){
									ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
									clip.setText(answerInfo.getCommenttext());
							        Toast.makeText(context.getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();
								}
								return false;
							}
						});
					}
					return false;
				}
			});
			holder.taskAnswerArea.addView(ChildItemViewAnswer);
		}
		if(dataList.get(position).getWorkcommenttextlist().size()==0)
			holder.taskAnswerArea.setVisibility(View.GONE);
		else
			holder.taskAnswerArea.setVisibility(View.VISIBLE);
		
		if(dataList.get(position).getWorkcommentpraiselist()!=null&&dataList.get(position).getWorkcommentpraiselist().size()>0){
			holder.zanUsers.setVisibility(View.VISIBLE);
			String zanUsersStr = "";
			boolean zanByMe = false;
			for(int i=0;i<dataList.get(position).getWorkcommentpraiselist().size();i++){
				zanUsersStr = zanUsersStr + dataList.get(position).getWorkcommentpraiselist().get(i).getOpername() + ",";
				if(SessionApplication.getInstance().getOpername().equals(dataList.get(position).getWorkcommentpraiselist().get(i).getOpername()))
					zanByMe = true;
			}
			// The list is non-empty here, so the joined names end in exactly one comma, and this
			// strips it: "A,B," becomes "A,B".
			final String str = zanUsersStr.substring(0, zanUsersStr.length()-1);
			// This is a per-name comparison made in the loop above. Its result
			// picks the label that the pop menu receives at click time.
			if(zanByMe){
				holder.btnAnswer.setTag(R.id.task_answer_pop_btn, "取消赞");
			}else{
				holder.btnAnswer.setTag(R.id.task_answer_pop_btn, "赞");
			}
			holder.zanUsers.setText(str);
		}else{
			holder.zanUsers.setVisibility(View.GONE);
			holder.btnAnswer.setTag(R.id.task_answer_pop_btn, "赞");
		}
		// The pop menu is anchored under this holder's pop view, which is read back from the tag
		// in the click.
		holder.btnAnswer.setTag(R.id.circle_answer_position, holder.pop);
		holder.btnAnswer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = String.valueOf(v.getTag(R.id.task_answer_pop_btn));
				CircleOfWorkAnswerPop functionPopMenu = new CircleOfWorkAnswerPop(
						(Activity) context, position, dataList.get(position)
								.getWcworkinfoid(), str);
				DisplayMetrics metric = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(metric);
				if (!functionPopMenu.isShowing()) {
					functionPopMenu.showAsDropDown((View) v
							.getTag(R.id.circle_answer_position));
				}
			}
		});
		
		holder.del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCustomDialog customAlertDialog = new MyCustomDialog(context);
				customAlertDialog.setMessage("确定要删除？");
				customAlertDialog.setNegativeButton("取消", null);
				customAlertDialog.setPositiveButton("确定", new CustomAlertDialogClickListener() {

							@Override
							public boolean onclick(View v) {
								// The network check happens before any thread is started; offline
								// taps only show a toast.
								if (CommonUtils.isNetOk(context)) {
									final NewThingsInfo item = dataList.get(position);
									new Thread(new Runnable() {

										@Override
										public void run() {
											// The webservice call blocks, so it runs on a worker
											// thread. The list change and notify happen back on
											// the UI thread. Success is judged by the response
											// containing "成功".
											final String result = delNewthings(item.getWcworkinfoid());
											((Activity) context).runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													if(result.contains("成功")){
														// The removal uses the item captured when the
														// delete was confirmed.
														dataList.remove(item);
														notifyDataSetChanged();
													}else {
														Toast.makeText(context, "删除失败,请稍后重试", Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
										}).start();

								} else {
									Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT)
											.show();
								}
								return false;
							}
						});
			}
		});

		return view;
	}

	private static String htmlText(String s) {
		return TextUtils.htmlEncode(String.valueOf(s));
	}

	/**
	 * This blocks on the webservice and must be called off the UI thread. It returns the raw
	 * response XML.
	 */
	private String delNewthings(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + SessionApplication.getInstance().getMobileno() + "</userid>");
		sb.append("<password>" + SessionApplication.getInstance().getPassword() + "</password>");
		sb.append("<wcworkinfoid>" + id + "</wcworkinfoid>");
		sb.append("</request>");

		final String responseXml = CommonUtils.getWebservice(url,
				namespace, soap_action, context.getString(R.string.doWCWorkInfoDel),
				sb.toString());
		return responseXml;
	}
	
	/**
	 * This returns true at once, and the request runs in the background. The praise entry is added
	 * to the first item whose id equals taskId, using the returned wcworkcommentid, and the
	 * loading dialog is dismissed only after that UI update.
	 */
	public boolean postZan(final String taskId){
		final LoadingDialog dialog = new LoadingDialog(context, "执行中...");
		dialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
		        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		        sb.append("<request>");
		        sb.append("<userid>" + SessionApplication.getInstance().getMobileno() + "</userid>");
		        sb.append("<password>" + SessionApplication.getInstance().getPassword() + "</password>");
		        sb.append("<wcworkinfoid>"+taskId+"</wcworkinfoid>");
		        // Commenttype 1 marks a praise, matching the type set on the local entry below.
		        sb.append("<commenttype>" + 1 + "</commenttype>");
		        sb.append("</request>");
		        
		        String url=context.getString(R.string.w_ip)+context.getString(R.string.w_url);
				String namespace = context.getString(R.string.w_ip)+context.getString(R.string.w_namespace);
				String  soap_action = context.getString(R.string.w_ip)+context.getString(R.string.w_soap_action);
		        String responseXml = CommonUtils.getWebservice(url, namespace, soap_action, context.getString(R.string.doWCWorkCommentAdd), sb.toString());
		        
		        HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap = CommonUtils.getHashmap(responseXml);
				final String commentid = hashMap.get("wcworkcommentid");
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(commentid==null)
							Toast.makeText(context, "操作失败,请稍后重试", Toast.LENGTH_SHORT).show();
						else
						for(int i=0;i<dataList.size();i++){
					        	if(dataList.get(i).getWcworkinfoid().equals(taskId)){
					        		CircleZanInfo info = new CircleZanInfo();
					        		info.setWcworkcommentid(commentid);
					        		info.setCreatetime("");
					        		info.setCommenttext("");
					        		info.setCompanyid("");
					        		info.setCommenttypename("");
					        		info.setReoperid("");
					        		info.setWcworkinfoid(taskId);
					        		info.setOperid(SessionApplication.getInstance().getOperid());
					        		info.setCommenttype("1");
					        		info.setOpername(SessionApplication.getInstance().getOpername());
					        		
					        		dataList.get(i).getWorkcommentpraiselist().add(info);
					        		break;
					        	}
					         }
					         notifyDataSetChanged();
					         if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
					}
				});
		        
			}
		}).start();
		return true;
	}
	
	/**
	 * The server response is ignored, and the local comment is removed after the call returns
	 * regardless.
	 */
	public void deleteAnswer(final CircleCommentInfo answerInfo){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
		        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		        sb.append("<request>");
		        sb.append("<userid>" + SessionApplication.getInstance().getMobileno() + "</userid>");
		        sb.append("<password>" + SessionApplication.getInstance().getPassword() + "</password>");
		        sb.append("<wcworkcommentid>"+answerInfo.getWcworkcommentid()+"</wcworkcommentid>");
		        sb.append("</request>");
		        
		        String url=context.getString(R.string.w_ip)+context.getString(R.string.w_url);
				String namespace = context.getString(R.string.w_ip)+context.getString(R.string.w_namespace);
				String  soap_action = context.getString(R.string.w_ip)+context.getString(R.string.w_soap_action);
		        CommonUtils.getWebservice(url, namespace, soap_action, context.getString(R.string.doWCWorkCommentDel), sb.toString());
		        
		        ((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						for(int i=0;i<dataList.size();i++){
							for(int j=0;j<dataList.get(i).getWorkcommenttextlist().size();j++){
								if(answerInfo.getWcworkcommentid().equals(dataList.get(i).getWorkcommenttextlist().get(j).getWcworkcommentid())){
									dataList.get(i).getWorkcommenttextlist().remove(j);
									notifyDataSetChanged();
									// The break leaves only the inner loop, so scanning continues
									// through the remaining items.
									break;
								}
							}
						}
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * This starts one request for the first praise whose opername matches the session's and
	 * returns true. With a null taskId, every item is scanned.
	 */
	public boolean delZan(final String taskId){
		final LoadingDialog dialog = new LoadingDialog(context, "执行中...");
		dialog.show();
		for(int i=0;i<dataList.size();i++){
			// only the praise on the given item is removed
			if(taskId!=null&&!taskId.equals(dataList.get(i).getWcworkinfoid()))
				continue;
			for(int j=0;j<dataList.get(i).getWorkcommentpraiselist().size();j++){
				if(dataList.get(i).getWorkcommentpraiselist().get(j).getOpername().equals(SessionApplication.getInstance().getOpername())){
					final NewThingsInfo taskinfo = dataList.get(i);
					final Object praise = dataList.get(i).getWorkcommentpraiselist().get(j);
					final String taskcommentid = dataList.get(i).getWorkcommentpraiselist().get(j).getWcworkcommentid();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							StringBuffer sb = new StringBuffer();
					        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
					        sb.append("<request>");
					        sb.append("<userid>" + SessionApplication.getInstance().getMobileno() + "</userid>");
					        sb.append("<password>" + SessionApplication.getInstance().getPassword() + "</password>");
					        sb.append("<wcworkcommentid>"+ taskcommentid +"</wcworkcommentid>");
					        sb.append("</request>");
					        
					      String url=context.getString(R.string.w_ip)+context.getString(R.string.w_url);
							String namespace = context.getString(R.string.w_ip)+context.getString(R.string.w_namespace);
							String  soap_action = context.getString(R.string.w_ip)+context.getString(R.string.w_soap_action);
					        CommonUtils.getWebservice(url, namespace, soap_action, context.getString(R.string.doWCWorkCommentDel), sb.toString());
							
					        ((Activity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// The item and praise were captured before the request started and are
									// removed after it returns.
									taskinfo.getWorkcommentpraiselist().remove(praise);
						        	notifyDataSetChanged();
						        	if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							});
					        
						}
					}).start();
					
					return true;
				}
			}
		}
		dialog.dismiss();
		return true;
	}
	
	/**
	 * The comment is appended to the first item with a matching id; nothing changes if none
	 * matches.
	 */
	public void addComment(CircleCommentInfo info){
		for(int i=0;i<dataList.size();i++){
        	if(dataList.get(i).getWcworkinfoid().equals(info.getWcworkinfoid())){
        		dataList.get(i).getWorkcommenttextlist().add(info);
        		notifyDataSetChanged();
        		break;
        	}
         }
	}

	/**
	 * This caches one row's child views so getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	public class ViewHolder {
		ImageView userIcon;
		TextView userName;
		TextView time;
		TextView fromWhere;
		TextView content;
		GridView imgGrid;
		ImageView vedioCover;
		LinearLayout answerArea;
		Button btnAnswer;
		TextView zhankai;
		RelativeLayout videoArea;
		ImageView videoPlayImage;
		View pop;
		TextView del;
		TextView zanUsers;
		LinearLayout taskAnswerArea;;
	}
}
