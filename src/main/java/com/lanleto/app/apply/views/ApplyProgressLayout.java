package com.lanleto.app.apply.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanleto.R;

/**
 * A row of up to three step nodes joined by two lines, each node with a label, built from
 * reim_apply_progress_layout. Callers show, hide and color the views through the methods below.
 */
public class ApplyProgressLayout extends FrameLayout {
	private View node1;
	private View node2;
	private View node3;
	private View line1;
	private View line2;
	private TextView label1;
	private TextView label2;
	private TextView label3;
	
	public ApplyProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ApplyProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ApplyProgressLayout(Context context) {
		super(context);
		init();
	}
	protected void init() {
		super.onFinishInflate();
		// The lookups below search this inflated child, so these ids must exist in that layout.
		// Otherwise the fields stay null and later calls throw.
		addView(View.inflate(getContext(),R.layout.reim_apply_progress_layout, null));

		node1 = this.findViewById(R.id.left);
		node2 = this.findViewById(R.id.middle);
		node3 = this.findViewById(R.id.right);
		line1 = this.findViewById(R.id.line1);
		line2 = this.findViewById(R.id.line2);
		label1 = (TextView) this.findViewById(R.id.label1);
		label2 = (TextView) this.findViewById(R.id.label2);
		label3 = (TextView) this.findViewById(R.id.label3);
	}
	/**
	 * Only 1 and 2 hide anything; any other value leaves all three nodes shown. Nothing is made
	 * visible again, so calling 3 after 1 does not restore hidden nodes.
	 */
	public void setLength(int length){
		//1,2,3节点个数
		if(length ==1){
			node2.setVisibility(View.GONE);
			node3.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			label2.setVisibility(View.GONE);
			label3.setVisibility(View.GONE);
		}else if(length ==2){
			node3.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);	
			label3.setVisibility(View.GONE);
		}
	}
	/**
	 * The node at this position turns blue and the others gray; at 2 and 3 the line leading into
	 * it turns dark blue. Values outside 1 to 3 leave all backgrounds unchanged.
	 */
	public void setProgress(int progress){
		switch (progress) {
		case 1:
			node1.setBackgroundResource(R.drawable.round_blue_bg);
			node2.setBackgroundResource(R.drawable.round_gray_bg);
			node3.setBackgroundResource(R.drawable.round_gray_bg);
			line1.setBackgroundResource(R.color.color_note);
			line2.setBackgroundResource(R.color.color_note);
			
			break;
		case 2:
			node1.setBackgroundResource(R.drawable.round_gray_bg);
			node2.setBackgroundResource(R.drawable.round_blue_bg);
			node3.setBackgroundResource(R.drawable.round_gray_bg);
			line1.setBackgroundResource(R.color.color_dark_blue);
			line2.setBackgroundResource(R.color.color_note);
			break;
		case 3:
			node1.setBackgroundResource(R.drawable.round_gray_bg);
			node2.setBackgroundResource(R.drawable.round_gray_bg);
			node3.setBackgroundResource(R.drawable.round_blue_bg);
			line1.setBackgroundResource(R.color.color_note);
			line2.setBackgroundResource(R.color.color_dark_blue);
			break;

		default:
			break;
		}
	}
	/**
	 * Grays out every node and line, overriding setProgress, so it must run after it.
	 */
	public void setEndFlagTrue(){
		node1.setBackgroundResource(R.drawable.round_gray_bg);
		node2.setBackgroundResource(R.drawable.round_gray_bg);
		node3.setBackgroundResource(R.drawable.round_gray_bg);
		line1.setBackgroundResource(R.color.color_note);
		line2.setBackgroundResource(R.color.color_note);
	}
	
	/**
	 * Swapping a reference does not change which views are on screen. Later calls simply color the
	 * given view instead.
	 */
	public void setNode1(View node1) {
		this.node1 = node1;
	}
	public void setNode2(View node2) {
		this.node2 = node2;
	}
	public void setNode3(View node3) {
		this.node3 = node3;
	}
	public void setLine1(View line1) {
		this.line1 = line1;
	}
	public void setLine2(View line2) {
		this.line2 = line2;
	}
	
	public void setLabel1(TextView label1) {
		this.label1 = label1;
	}
	public void setLabel2(TextView label2) {
		this.label2 = label2;
	}
	public void setLabel3(TextView label3) {
		this.label3 = label3;
	}

	public View getNode1() {
		return node1;
	}
	public View getNode2() {
		return node2;
	}
	public View getNode3() {
		return node3;
	}
	public View getLine1() {
		return line1;
	}
	public View getLine2() {
		return line2;
	}
	
	public TextView getLabel1() {
		return label1;
	}
	public TextView getLabel2() {
		return label2;
	}
	public TextView getLabel3() {
		return label3;
	}
	
}
