/*
 * Carries a list of ExprAddrsInfo entries next to the inherited RespCommonEntity fields; the same
 * list reference is stored and returned, and it is null until set.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;
import java.util.ArrayList;

public class ExprAddrsInfoList extends RespCommonEntity implements Serializable {
	private static final long serialVersionUID = -3635449355908226588L;
	
	private ArrayList<ExprAddrsInfo> infos ;

	public ArrayList<ExprAddrsInfo> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<ExprAddrsInfo> infos) {
		this.infos = infos;
	}
	
	
}
