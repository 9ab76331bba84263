package com.lanleto.app.setting;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.custom.person.CustomAddActivity;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a scanned business-card payload as separate fields, then hands the field values to the
 * system contacts app or to CustomAddActivity.
 */
public class ScanVCardInfoActivity extends CommonActivity {
	
	private TextView fullname;
	
	private TextView title;
	
	private TextView org;
	
	private TextView celltel;
	
	private TextView worktel;
	
	private TextView workfax;
	
	private TextView addrwork;
	
	private TextView emailwork;
	
	private String vcardInfo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_vcardinfo);
        // An empty Bundle stands in for missing extras, so getString returns null instead of
        // throwing.
        Bundle bl = getIntent().getExtras();
        if(bl==null){
        	bl = new Bundle();
        }
        vcardInfo = bl.getString("result");
        initView();
        initData();
    }
    
   
    private void initView(){
    	title_bean = (TextView) findViewById(R.id.title_bean);
        title_bean.setText("扫描结果");
        title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.GONE);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		
		fullname = (TextView) findViewById(R.id.fullname);
		title = (TextView) findViewById(R.id.title);
		org = (TextView) findViewById(R.id.org);
		celltel = (TextView) findViewById(R.id.celltel);
		worktel = (TextView) findViewById(R.id.worktel);
		workfax = (TextView) findViewById(R.id.workfax);
		addrwork = (TextView) findViewById(R.id.addrwork);
		emailwork = (TextView) findViewById(R.id.emailwork);
		
    }
   
    /**
     * Parses line-based vCard text. Each prefix ends in ':', so "TEL;CELL:" does not match a
     * "TEL;CELL;VOICE:" line. A repeated key overwrites the earlier value.
     */
    private void parseVCard(){
    	String[] vcardArr = vcardInfo.split("\r?\n");
    	for(String card : vcardArr){
    		if(card.startsWith("FN:")){
    			fullname.setText(card.substring("FN:".length()));
    		}else if(card.startsWith("TITLE:")){
    			title.setText(card.substring("TITLE:".length()));
    		}else if(card.startsWith("ORG:")){
    			org.setText(card.substring("ORG:".length()));
    		}else if(card.startsWith("TEL;CELL:")){
    			celltel.setText(card.substring("TEL;CELL:".length()));
    		}else if(card.startsWith("TEL;CELL;VOICE:")){
    			celltel.setText(card.substring("TEL;CELL;VOICE:".length()));
    		}else if(card.startsWith("TEL;WORK:")){
    			worktel.setText(card.substring("TEL;WORK:".length()));
    		}else if(card.startsWith("TEL;WORK;VOICE:")){
    			worktel.setText(card.substring("TEL;WORK;VOICE:".length()));
    		}else if(card.startsWith("TEL;HOME;FAX:")){
    			workfax.setText(card.substring("TEL;HOME;FAX:".length()));
    		}else if(card.startsWith("ADR;WORK:")){
    			addrwork.setText(card.substring("ADR;WORK:".length()));
    		}else if(card.startsWith("EMAIL;WORK:")){
    			emailwork.setText(card.substring("EMAIL;WORK:".length()));
    		}
    		
    	}
    }
    
    /**
     * Parses a MECARD body whose "MECARD:" prefix initData has already removed. For example
     * "N:Zhang;TEL:13800001111;" splits into "N:Zhang" and "TEL:13800001111".
     */
    private void parseMECard(){
    	// Backslashes are stripped first, so escaped keys such as "N\:" still match the "N:"
    	// prefix.
    	String[] meCardArr = vcardInfo.replace("\\", "").split(";");
    	for(String meOne : meCardArr){
    		if(meOne.startsWith("N:")){//姓名
    			fullname.setText(meOne.substring("N:".length()));
    		}else if(meOne.startsWith("ADR:")){//联系地址
    			addrwork.setText(meOne.substring("ADR:".length()));
    		}else if(meOne.startsWith("TEL:")){//联系电话
    			String mobileno = meOne.substring("TEL:".length());
    			// An 11-character number starting with "1" goes to the mobile field, for example
    			// "13800001111". Anything else, including an empty value, goes to the work phone
    			// field.
    			if(mobileno.length()==11 && mobileno.substring(0, 1).equals("1")){
    				celltel.setText(meOne.substring("TEL:".length()));
    			}else{
    				worktel.setText(meOne.substring("TEL:".length()));
    			}
    			
    		}else if(meOne.startsWith("FAX:")){//传真
    			workfax.setText(meOne.substring("FAX:".length()));
    		}else if(meOne.startsWith("EMAIL:")){//电子邮件
    			emailwork.setText(meOne.substring("EMAIL:".length()));
    		}else if(meOne.startsWith("PHONE:")){//手机
    			celltel.setText(meOne.substring("PHONE:".length()));
    		}
    	}
    }
    
    /**
     * Same ';'-separated layout as parseMECard, but email is keyed "EM:" and company is keyed
     * "ORG:" or "COR:".
     */
    private void parseCard(){
    	String[] meCardArr = vcardInfo.replace("\\", "").split(";");
    	for(String meOne : meCardArr){
    		if(meOne.startsWith("N:")){//姓名
    			fullname.setText(meOne.substring("N:".length()));
    		}else if(meOne.startsWith("ADR:")){//联系地址
    			addrwork.setText(meOne.substring("ADR:".length()));
    		}else if(meOne.startsWith("TEL:")){//联系电话
    			String mobileno = meOne.substring("TEL:".length());
    			if(mobileno.length()==11 && mobileno.substring(0, 1).equals("1")){
    				celltel.setText(meOne.substring("TEL:".length()));
    			}else{
    				worktel.setText(meOne.substring("TEL:".length()));
    			}
    		}else if(meOne.startsWith("FAX:")){//传真
    			workfax.setText(meOne.substring("FAX:".length()));
    		}else if(meOne.startsWith("EM:")){//电子邮件
    			emailwork.setText(meOne.substring("EM:".length()));
    		}else if(meOne.startsWith("ORG:") || meOne.startsWith("COR:")){//公司/组织
    			// "ORG:" and "COR:" are both four characters, so cutting by the length of "ORG:"
    			// works for either key.
    			org.setText(meOne.substring("ORG:".length()));
    		}
    	}
    }
    
/**
 * Backslashes are not stripped here. Title comes from "TIL:".
 */
private void parseBeginCard(){
    	String[] meCardArr = vcardInfo.split(";");
    	for(String meOne : meCardArr){
    		if(meOne.startsWith("N:")){//姓名
    			fullname.setText(meOne.substring("N:".length()));
    		}else if(meOne.startsWith("TIL:")){//职位
    			title.setText(meOne.substring("TIL:".length()));
    		}else if(meOne.startsWith("ADR:")){//联系地址
    			addrwork.setText(meOne.substring("ADR:".length()));
    		}else if(meOne.startsWith("TEL:")){//联系电话
    			String mobileno = meOne.substring("TEL:".length());
    			if(mobileno.length()==11 && mobileno.substring(0, 1).equals("1")){
    				celltel.setText(meOne.substring("TEL:".length()));
    			}else{
    				worktel.setText(meOne.substring("TEL:".length()));
    			}
    		}else if(meOne.startsWith("FAX:")){//传真
    			workfax.setText(meOne.substring("FAX:".length()));
    		}else if(meOne.startsWith("EM:")){//电子邮件
    			emailwork.setText(meOne.substring("EM:".length()));
    		}else if(meOne.startsWith("ORG:") || meOne.startsWith("COR:")){//公司/组织
    			org.setText(meOne.substring("ORG:".length()));
    		}
    	}
    }
/**
 * Keys here are spelled out in full: POST, ADDRESS, EMAIL, COMPANY.
 */
private void parseMaxCard(){
	
	String[] meCardArr = vcardInfo.split(";");
	for(String meOne : meCardArr){
		if(meOne.startsWith("N:")){//姓名  
			fullname.setText(CommonUtils.null2Empty(meOne.substring("N:".length())));
		}else if(meOne.startsWith("POST:")){//职位
			title.setText(CommonUtils.null2Empty(meOne.substring("POST:".length())));
		}else if(meOne.startsWith("ADDRESS:")){//联系地址
			addrwork.setText(CommonUtils.null2Empty(meOne.substring("ADDRESS:".length())));
		}else if(meOne.startsWith("TEL:")){//联系电话
			String mobileno = meOne.substring("TEL:".length());
			if(mobileno.length()==11 && mobileno.substring(0, 1).equals("1")){
				celltel.setText(CommonUtils.null2Empty(meOne.substring("TEL:".length())));
			}else{
				worktel.setText(CommonUtils.null2Empty(meOne.substring("TEL:".length())));
			}
		}else if(meOne.startsWith("FAX:")){//传真
			workfax.setText(CommonUtils.null2Empty(meOne.substring("FAX:".length())));
		}else if(meOne.startsWith("EMAIL:")){//电子邮件
			emailwork.setText(CommonUtils.null2Empty(meOne.substring("EMAIL:".length())));
		}else if(meOne.startsWith("COMPANY:") || meOne.startsWith("COMPANY:")){//公司/组织
			org.setText(CommonUtils.null2Empty(meOne.substring("COMPANY:".length())));
		}
	}
}
    
/**
 * Picks a parser by the payload's leading tag. Every parser except the vCard one expects the tag
 * removed first, so the first field starts the string. A payload that is empty or matches no tag
 * leaves the fields as laid out.
 */
private void initData(){
	if(CommonUtils.isNotEmpty(vcardInfo)){
		if(vcardInfo.startsWith("BEGIN:VCARD")){
			parseVCard();
		}else if(vcardInfo.startsWith("MECARD:") || vcardInfo.startsWith("MECARD\\:") ){
			if(vcardInfo.startsWith("MECARD:")){
				vcardInfo = vcardInfo.substring("MECARD:".length());
			}else if(vcardInfo.startsWith("MECARD\\:")){
				vcardInfo = vcardInfo.substring("MECARD\\:".length());
			}
			parseMECard();
		}else if(vcardInfo.startsWith("CARD:")){
			vcardInfo = vcardInfo.substring("CARD:".length());
			parseCard();
		}else if(vcardInfo.startsWith("BEGIN:CARD")){
			vcardInfo = vcardInfo.substring("BEGIN:CARD".length());
			parseBeginCard();
		}else if(vcardInfo.startsWith("MAXCARD")){
			// Only the bare "MAXCARD" text is removed; whatever follows it stays in the first
			// split piece.
			vcardInfo = vcardInfo.substring("MAXCARD".length());
			parseMaxCard();
		}
	}
	
}
 
    @Override
    public void return_btn(View view) {
       finish();
   }
    
    
    private void insertContacts(){
    	Intent intent = new Intent(Intent.ACTION_INSERT);         
        intent.setType("vnd.android.cursor.dir/person");         
        intent.setType("vnd.android.cursor.dir/contact");         
        intent.setType("vnd.android.cursor.dir/raw_contact");         
        doContact(intent);
    }

    /**
     * The picked contact comes back through onActivityResult with request code 0.
     */
    private void editContacts(){
    	Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);  
        intent.setType("vnd.android.cursor.dir/person");         
        intent.setType("vnd.android.cursor.dir/contact");         
        startActivityForResult(intent, 0);
    }
    
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) { 
    	// Request code 0 is the one editContacts uses.
    	if (reqCode == 0) { 
    		if(resultCode==RESULT_OK){ 
    			if(data!=null){
    				backContact(data);
    			}
    		} 
    	}
    }
    
    /**
     * Takes the _id of the last row the cursor returns. With no rows the id stays empty and no
     * edit screen opens.
     */
    private void backContact(Intent data){
    	Uri contactData = data.getData(); 
    	ContentResolver cr = this.getContentResolver();
    	Cursor cursor = cr.query(contactData,null, null,null,null);
    	String ContactId = "";
    	while(cursor.moveToNext())
    	{
    		ContactId = cursor.getString(cursor.getColumnIndex("_id"));
    	}
    	try{
    		if (cursor != null){
    		    cursor.close();
    		}
    		}catch (Exception exception){
    		}
    	if(!CommonUtils.isEmpty(ContactId)){
    		// The id is parsed as a long and appended to the contacts URI, so the edit targets
    		// that one contact.
    		Uri united_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,Long.parseLong(ContactId)); 
    		Intent intent = new Intent(Intent.ACTION_EDIT, united_uri); 
    		doContact(intent);
    	}
    }
    
    
    /**
     * Copies the displayed fields into the insert/edit intent. Mobile, work phone and work fax
     * fill the primary, secondary and tertiary phone slots. Empty fields are sent as empty text.
     */
    private void doContact(Intent intent){
    	intent.putExtra(ContactsContract.Intents.Insert.NAME, fullname.getText());
    	intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title.getText());
    	intent.putExtra(ContactsContract.Intents.Insert.COMPANY, org.getText());
    	intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
    	intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailwork.getText());
    	
    	intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
    	intent.putExtra(ContactsContract.Intents.Insert.PHONE, celltel.getText());
    	
    	intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
    	intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, worktel.getText());
    	
    	
    	intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
    	intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, workfax.getText());
    	
    	intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addrwork.getText());
    	intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
    	startActivity(intent);
    }
    
   
    /**
     * 保存
     * @param view
     */
    public void toExecuteSave(View view) {
    	// List order sets the dialog index: 0 inserts a new contact and 1 edits an existing one.
    	List<String> opList = new ArrayList<String>();
    	opList.add(getString(R.string.scan_insertcontacts_note));
		opList.add(getString(R.string.scan_edittcontacts_note));
		new AlertDialog.Builder(this).setItems(opList.toArray(new String[] {}),
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which==0){
						insertContacts();
					}else if(which==1){
						editContacts();
					}
					dialog.dismiss();
				}
		}).show().setCanceledOnTouchOutside(true);
    }
    
    
    
    
    /**
     * Passes the displayed values under fixed keys and marks the source as "scan". Title and fax
     * are not passed.
     */
    public void toBeCustom(View view) {
     Intent intent = new Intent(this, CustomAddActivity.class);
     Bundle bundle = new Bundle();
     bundle.putString("mobileno", celltel.getText().toString());
     bundle.putString("cmcompanyname", org.getText().toString());
     bundle.putString("addr", addrwork.getText().toString());
     bundle.putString("CustomNameVal", fullname.getText().toString());
     bundle.putString("WorkEmailVal", emailwork.getText().toString());
     bundle.putString("worktel", worktel.getText().toString());
     bundle.putString("fromtype", "scan");
     intent.putExtras(bundle);
     startActivity(intent);
}
    
}
