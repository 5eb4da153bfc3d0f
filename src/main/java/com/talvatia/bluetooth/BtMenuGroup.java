/*
 * Menu node that keeps its child items in insertion order, counts as a leaf while it has no
 * children, and renders the children as a numbered list in toString.
 */
package com.talvatia.bluetooth;

import java.util.LinkedList;
import java.util.List;

/**
 * 菜单组
 */
public class BtMenuGroup implements IBtMenuItem{
	private String code;
	
	private String name;
	
	private List<IBtMenuItem> groupItems = new LinkedList<IBtMenuItem>();
	
	
	public BtMenuGroup(String code,String  name){
		this.code = code;
		this.name = name;
	}
	
	
	public boolean addItem(IBtMenuItem menuItemIn){
		return groupItems.add(menuItemIn);
	}


	@Override
	public String getCode() {
		return code;
	}


	@Override
	public String getName() {
		return name;
	}


	@Override
	public List<IBtMenuItem> getSubItems() {
		// Returns the internal list itself, so changes made by callers alter this group.
		return groupItems;
	}


	@Override
	public boolean isLeaf() {
		return groupItems.isEmpty();
	}
	
	
	public String toString(){
		StringBuffer stringBuffer = new StringBuffer("");
		int i=0;
		for(IBtMenuItem item : getSubItems()){
			// With fewer than three children each one gets its own line; otherwise they pair up,
			// e.g. A, B, C give "1:A    2:B" then "3:C" with trailing spaces and no final newline.
			if(this.getSubItems().size()<3){
				stringBuffer.append(++i+":"+item.getName()+"\n");
			}else{
				if(i%2==0){
					stringBuffer.append(++i+":"+item.getName()+"    ");
				}else{
					stringBuffer.append(++i+":"+item.getName()+"\n");
				}
			}
			
		}
		return stringBuffer.toString();
		
	}
}
