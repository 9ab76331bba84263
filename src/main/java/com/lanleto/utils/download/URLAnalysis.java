package com.lanleto.utils.download;

import java.util.HashMap;
import java.util.Map;

public class URLAnalysis {

	private Map<String, String> paramMap = new HashMap<String, String>();
	
	public URLAnalysis(){
		
	}
	
	public void analysis(String url){
		paramMap.clear();
		if("".equals(url)){
			return ;
		}
		// With no '?', indexOf gives -1 and the whole string is parsed.
		String[] params = url.substring(url.indexOf('?')+1).split("&");
		for(String param : params){
			// Given "a=b=c", only "b" is kept. A repeated key keeps its last value.
			String[] fields = param.split("=");
			// a parameter without a value is stored with an empty value
			paramMap.put(fields[0], fields.length > 1 ? fields[1] : "");
		}
	}
	
	public String getParam(String key){
		return paramMap.get(key);
	}
}
