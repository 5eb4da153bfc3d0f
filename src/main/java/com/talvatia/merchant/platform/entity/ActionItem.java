/*
 * Describes one actionable menu entry: id, name, message, status, visibility, an icon given either
 * as a resource id or as a Drawable, attached data, and an ActionEvent callback. The constructor
 * used decides the icon form. The Drawable constructors mark the resource id as -1, which hasResId
 * then reports as false.
 */
package com.talvatia.merchant.platform.entity;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionItem {
	/**
	 * Every constructor sets actionStatus to STATUS_NOMAL; STATUS_IN_MAIN_SETTING only arrives
	 * through setActionStatus.
	 */
	public static final int STATUS_NOMAL = 0xE0000001;
	public static final int STATUS_IN_MAIN_SETTING = 0xE0000002;
	public static final int FLAG_EMPTY_ITEM = -1;

	private int actionId;
	private String actionName;
	private String actionMsg;
	private int actionRes;
	private int actionStatus;
	private Drawable actionResDrawable;
	private int actionVisibility;
	/**
	 * Default callback that ignores its data and returns false; the constructors taking an
	 * ActionEvent replace it, even with null.
	 */
	private ActionEvent itemEvent = new ActionEvent() {
		@Override
		public boolean onActionDone(Object data) {
			return false;
		}
	};

	private Object data;

	public ActionItem(int actionId, String actionName, int actionRes) {
		this.actionId = actionId;
		this.actionName = actionName;
		this.actionRes = actionRes;
		this.actionVisibility = View.VISIBLE;
		this.actionStatus = STATUS_NOMAL;
		this.actionResDrawable = null;
	}

	/**
	 * Leaves actionResDrawable null and replaces the default callback with event.
	 */
	public ActionItem(int actionId, String actionName, int actionRes, int actionVisibility, ActionEvent event) {
		this.actionId = actionId;
		this.actionName = actionName;
		this.actionRes = actionRes;
		this.actionVisibility = actionVisibility;
		this.itemEvent = event;
		this.actionStatus = STATUS_NOMAL;

	}

	public ActionItem(int actionId, String actionName, Drawable actionResDrawable) {
		this.actionId = actionId;
		this.actionName = actionName;
		this.actionResDrawable = actionResDrawable;
		this.actionVisibility = View.VISIBLE;
		this.actionStatus = STATUS_NOMAL;
		// Marks this item as drawable-based; hasResId keys on this -1.
		this.actionRes = -1;
	}

	public ActionItem(int actionId, String actionName, Drawable actionResDrawable, int actionVisibility, ActionEvent event) {
		this.actionId = actionId;
		this.actionName = actionName;
		this.actionResDrawable = actionResDrawable;
		this.actionVisibility = actionVisibility;
		this.itemEvent = event;
		this.actionStatus = STATUS_NOMAL;
		this.actionRes = -1;
	}

	/**
	 * Yields id FLAG_EMPTY_ITEM with resource 0; since 0 is not -1, hasResId returns true for it.
	 */
	public static ActionItem getEmptyAction() {
		return new ActionItem(FLAG_EMPTY_ITEM, "", 0);
	}

	public int getActionId() {
		return actionId;
	}

	public String getActionMsg() {
		return actionMsg;
	}

	public String getActionName() {
		return actionName;
	}

	public int getActionRes() {
		return actionRes;
	}

	public Drawable getActionResDrawable() {
		return actionResDrawable;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public int getActionVisibility() {
		return actionVisibility;
	}

	public Object getData() {
		return data;
	}

	public ActionEvent getItemEvent() {
		return itemEvent;
	}

	/**
	 * Compares only against -1, so resource 0, as in getEmptyAction, counts as present; a drawable
	 * set later through setActionResDrawable does not change the answer.
	 */
	public boolean hasResId() {
		if (actionRes == -1) {
			return false;
		}
		return true;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setActionMsg(String actionMsg) {
		this.actionMsg = actionMsg;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setActionRes(int actionRes) {
		this.actionRes = actionRes;
	}

	public void setActionResDrawable(Drawable actionResDrawable) {
		this.actionResDrawable = actionResDrawable;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	public void setActionVisibility(int actionVisibility) {
		this.actionVisibility = actionVisibility;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setItemEvent(ActionEvent event) {
		this.itemEvent = event;
	}

}
