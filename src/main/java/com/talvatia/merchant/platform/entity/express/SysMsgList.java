/*
 * Response wrapping a list of SysMsg; msgs stays null until set, and because ArrayList and SysMsg
 * are both Serializable, the whole list can be serialized.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;
import java.util.ArrayList;

public class SysMsgList extends RespCommonEntity implements Serializable {
	private static final long serialVersionUID = 2124184960009287392L;
	public ArrayList<SysMsg> msgs;

	public ArrayList<SysMsg> getMsgs() {
		return msgs;
	}

	public void setMsgs(ArrayList<SysMsg> msgs) {
		this.msgs = msgs;
	}

}
