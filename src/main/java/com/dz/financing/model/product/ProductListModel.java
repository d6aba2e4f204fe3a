/*
 * Holds one page of a product listing as plain mutable data: paging state (page number, whether
 * another page follows, total pages) plus four separate product lists. Each list has its own
 * static nested bean type, and all four beans carry the same 25 properties, mostly as strings, so
 * callers parse or format values themselves. Getters and setters only read and write fields;
 * nothing is validated, copied or computed, and lists passed in stay shared with the caller that
 * passed them.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * Extends BaseModel, so any fields BaseModel declares travel with each page; a new instance starts
 * with pageNum 0, next false, totalPages 0 and all four lists null until their setters run.
 */
public class ProductListModel extends BaseModel {

	/**
	 * Stored exactly as set; nothing here checks it against totalPages or keeps it at 1 or more.
	 */
	private int pageNum;
	/**
	 * Read through isNext, the boolean getter form, not getNext; it is an independent flag and is
	 * not derived from the page fields, so pageNum 3 with totalPages 3 can still carry next true
	 * if that is what was set.
	 */
	private boolean next;
	/**
	 * A plain count with no link to the list sizes below; a page holding 10 items can still report
	 * totalPages 0.
	 */
	private int totalPages;
	/**
	 * Main product list for the page; null rather than empty when never set, so callers must check
	 * before iterating.
	 */
	private List<ListObjectBean> listObject;
	/**
	 * Its element type differs from ListObjectBean only in recRepayDate, which is Object instead
	 * of String.
	 */
	private List<ActivityProdListBean> activityProdList;
	/**
	 * Same element layout as ActivityProdListBean, Object-typed recRepayDate included, but a
	 * distinct class, so elements cannot move between these two lists without copying field by
	 * field.
	 */
	private List<HotSaleProdListBean> hotSaleProdList;

	/**
	 * Elements match ListObjectBean field for field, String recRepayDate included, yet belong to a
	 * separate type.
	 */
	private List<OtherProdListBean> otherProdList;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through the result changes this
	 * model's page.
	 */
	public List<ListObjectBean> getListObject() {
		return listObject;
	}

	/**
	 * Keeps the caller's reference rather than a copy; later changes the caller makes to that list
	 * show through getListObject.
	 */
	public void setListObject(List<ListObjectBean> listObject) {
		this.listObject = listObject;
	}

	public List<ActivityProdListBean> getActivityProdList() {
		return activityProdList;
	}

	/**
	 * Stores the reference as given; passing null returns the activity list to its initial unset
	 * state.
	 */
	public void setActivityProdList(List<ActivityProdListBean> activityProdList) {
		this.activityProdList = activityProdList;
	}

	public List<HotSaleProdListBean> getHotSaleProdList() {
		return hotSaleProdList;
	}

	/**
	 * Stores the reference as given, with no copy, so the caller and this model share one list.
	 */
	public void setHotSaleProdList(List<HotSaleProdListBean> hotSaleProdList) {
		this.hotSaleProdList = hotSaleProdList;
	}

	public List<OtherProdListBean> getOtherProdList() {
		return otherProdList;
	}

	/**
	 * Like the other list setters, it accepts null and an empty list alike without any check.
	 */
	public void setOtherProdList(List<OtherProdListBean> otherProdList) {
		this.otherProdList = otherProdList;
	}

	/**
	 * One entry of listObject. Being static, it can be created without an enclosing
	 * ProductListModel, and it shares no supertype with the other three beans, so code written
	 * against it does not accept them.
	 */
	public static class ListObjectBean {

		private String name;
		/**
		 * Text kept alongside percentInt; nothing here keeps the two in agreement, so each must be
		 * set on its own.
		 */
		private String percent;
		/**
		 * Amounts are strings, so comparing or summing them needs parsing first; plain string
		 * order puts "900" after "1000".
		 */
		private String totalAmount;
		/**
		 * Spelled avaiableAmount in the field and both accessors; any mapping by property name
		 * depends on that exact spelling.
		 */
		private String avaiableAmount;
		private String activityTextColor;
		/**
		 * String here and in OtherProdListBean but Object in the activity and hot-sale beans, so
		 * code reading the date must handle each bean type separately.
		 */
		private String recRepayDate;
		private String activityText;
		/**
		 * Kept apart from the boolean raise flag; setting one leaves the other unchanged.
		 */
		private String raiseRate;
		private String nhsy;
		private String code;
		/**
		 * The tip text and its two color strings are set independently; none is required and no
		 * color format is checked.
		 */
		private String tipColor;
		private String tipImageColor;
		private String tip;
		/**
		 * The only primitive in the bean: it is false when never set, while every other field
		 * starts as null.
		 */
		private boolean raise;
		private String percentInt;
		/**
		 * Period value and unit are separate strings, so changing one without the other leaves a
		 * mismatched pair.
		 */
		private String period;
		private String periodUnit;
		private String minAmount;
		/**
		 * Free text; no set of allowed values is enforced here.
		 */
		private String saleState;
		/**
		 * Set independently of nhsy; the class does not derive one from the other.
		 */
		private String nhsyInt;
		private String prodType;
		private String ntype;
		private String dateText;
		private String amountText;
		/**
		 * Null until set; the getter returns the stored list itself rather than a copy.
		 */
		private List<String> activityImgUrlList;

		public List<String> getActivityImgUrlList() {
			return activityImgUrlList;
		}

		public void setActivityImgUrlList(List<String> activityImgUrlList) {
			this.activityImgUrlList = activityImgUrlList;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getAvaiableAmount() {
			return avaiableAmount;
		}

		public void setAvaiableAmount(String avaiableAmount) {
			this.avaiableAmount = avaiableAmount;
		}

		public String getActivityTextColor() {
			return activityTextColor;
		}

		public void setActivityTextColor(String activityTextColor) {
			this.activityTextColor = activityTextColor;
		}

		public String getRecRepayDate() {
			return recRepayDate;
		}

		public void setRecRepayDate(String recRepayDate) {
			this.recRepayDate = recRepayDate;
		}

		public String getActivityText() {
			return activityText;
		}

		public void setActivityText(String activityText) {
			this.activityText = activityText;
		}

		public String getRaiseRate() {
			return raiseRate;
		}

		public void setRaiseRate(String raiseRate) {
			this.raiseRate = raiseRate;
		}

		public String getNhsy() {
			return nhsy;
		}

		public void setNhsy(String nhsy) {
			this.nhsy = nhsy;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getTipColor() {
			return tipColor;
		}

		public void setTipColor(String tipColor) {
			this.tipColor = tipColor;
		}

		public String getTipImageColor() {
			return tipImageColor;
		}

		public void setTipImageColor(String tipImageColor) {
			this.tipImageColor = tipImageColor;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		/**
		 * Uses the is-prefix, so bean-property tools see this as the property raise.
		 */
		public boolean isRaise() {
			return raise;
		}

		public void setRaise(boolean raise) {
			this.raise = raise;
		}

		public String getPercentInt() {
			return percentInt;
		}

		public void setPercentInt(String percentInt) {
			this.percentInt = percentInt;
		}

		public String getPeriod() {
			return period;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		public String getPeriodUnit() {
			return periodUnit;
		}

		public void setPeriodUnit(String periodUnit) {
			this.periodUnit = periodUnit;
		}

		public String getMinAmount() {
			return minAmount;
		}

		public void setMinAmount(String minAmount) {
			this.minAmount = minAmount;
		}

		public String getSaleState() {
			return saleState;
		}

		public void setSaleState(String saleState) {
			this.saleState = saleState;
		}

		public String getNhsyInt() {
			return nhsyInt;
		}

		public void setNhsyInt(String nhsyInt) {
			this.nhsyInt = nhsyInt;
		}

		public String getProdType() {
			return prodType;
		}

		public void setProdType(String prodType) {
			this.prodType = prodType;
		}

		public String getNtype() {
			return ntype;
		}

		public void setNtype(String ntype) {
			this.ntype = ntype;
		}

		public String getDateText() {
			return dateText;
		}

		public void setDateText(String dateText) {
			this.dateText = dateText;
		}

		public String getAmountText() {
			return amountText;
		}

		public void setAmountText(String amountText) {
			this.amountText = amountText;
		}
	}

	/**
	 * Element type of activityProdList. Matches ListObjectBean field for field except
	 * recRepayDate, which is Object, so a copy between the two must convert that field by hand.
	 */
	public static class ActivityProdListBean {

		private String name;
		private String percent;
		private String totalAmount;
		private String avaiableAmount;
		private String activityTextColor;
		/**
		 * Typed Object, so any value can be stored; callers must check its runtime type before
		 * treating it as text.
		 */
		private Object recRepayDate;
		private String activityText;
		private String raiseRate;
		private String nhsy;
		private String code;
		private String tipColor;
		private String tipImageColor;
		private String tip;
		private boolean raise;
		private String percentInt;
		private String period;
		private String periodUnit;
		private String minAmount;
		private String saleState;
		private String nhsyInt;
		private String prodType;
		private String ntype;
		private String dateText;
		private String amountText;
		private List<String> activityImgUrlList;

		/**
		 * Returns the stored list; changes made through it affect this bean.
		 */
		public List<String> getActivityImgUrlList() {
			return activityImgUrlList;
		}

		public void setActivityImgUrlList(List<String> activityImgUrlList) {
			this.activityImgUrlList = activityImgUrlList;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getAvaiableAmount() {
			return avaiableAmount;
		}

		public void setAvaiableAmount(String avaiableAmount) {
			this.avaiableAmount = avaiableAmount;
		}

		public String getActivityTextColor() {
			return activityTextColor;
		}

		public void setActivityTextColor(String activityTextColor) {
			this.activityTextColor = activityTextColor;
		}

		/**
		 * Returns Object; check for null and the actual type before casting or formatting it.
		 */
		public Object getRecRepayDate() {
			return recRepayDate;
		}

		/**
		 * Accepts any object; nothing limits it to a date or a string.
		 */
		public void setRecRepayDate(Object recRepayDate) {
			this.recRepayDate = recRepayDate;
		}

		public String getActivityText() {
			return activityText;
		}

		public void setActivityText(String activityText) {
			this.activityText = activityText;
		}

		public String getRaiseRate() {
			return raiseRate;
		}

		public void setRaiseRate(String raiseRate) {
			this.raiseRate = raiseRate;
		}

		public String getNhsy() {
			return nhsy;
		}

		public void setNhsy(String nhsy) {
			this.nhsy = nhsy;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getTipColor() {
			return tipColor;
		}

		public void setTipColor(String tipColor) {
			this.tipColor = tipColor;
		}

		public String getTipImageColor() {
			return tipImageColor;
		}

		public void setTipImageColor(String tipImageColor) {
			this.tipImageColor = tipImageColor;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		/**
		 * Returns false for a bean whose raise was never set.
		 */
		public boolean isRaise() {
			return raise;
		}

		public void setRaise(boolean raise) {
			this.raise = raise;
		}

		public String getPercentInt() {
			return percentInt;
		}

		public void setPercentInt(String percentInt) {
			this.percentInt = percentInt;
		}

		public String getPeriod() {
			return period;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		public String getPeriodUnit() {
			return periodUnit;
		}

		public void setPeriodUnit(String periodUnit) {
			this.periodUnit = periodUnit;
		}

		public String getMinAmount() {
			return minAmount;
		}

		public void setMinAmount(String minAmount) {
			this.minAmount = minAmount;
		}

		public String getSaleState() {
			return saleState;
		}

		public void setSaleState(String saleState) {
			this.saleState = saleState;
		}

		public String getNhsyInt() {
			return nhsyInt;
		}

		public void setNhsyInt(String nhsyInt) {
			this.nhsyInt = nhsyInt;
		}

		public String getProdType() {
			return prodType;
		}

		public void setProdType(String prodType) {
			this.prodType = prodType;
		}

		public String getNtype() {
			return ntype;
		}

		public void setNtype(String ntype) {
			this.ntype = ntype;
		}

		public String getDateText() {
			return dateText;
		}

		public void setDateText(String dateText) {
			this.dateText = dateText;
		}

		public String getAmountText() {
			return amountText;
		}

		public void setAmountText(String amountText) {
			this.amountText = amountText;
		}
	}

	/**
	 * Element type of hotSaleProdList; same layout as ActivityProdListBean, Object-typed
	 * recRepayDate included, but declared separately, so the two types are not interchangeable.
	 */
	public static class HotSaleProdListBean {

		private String name;
		private String percent;
		private String totalAmount;
		private String avaiableAmount;
		private String activityTextColor;
		/**
		 * Object here as in ActivityProdListBean; a String taken from a ListObjectBean can be
		 * stored without conversion, but reading it back needs a cast.
		 */
		private Object recRepayDate;
		private String activityText;
		private String raiseRate;
		private String nhsy;
		private String code;
		private String tipColor;
		private String tipImageColor;
		private String tip;
		private boolean raise;
		private String percentInt;
		private String period;
		private String periodUnit;
		private String minAmount;
		private String saleState;
		private String nhsyInt;
		private String prodType;
		private String ntype;
		private String dateText;
		private String amountText;
		private List<String> activityImgUrlList;

		public List<String> getActivityImgUrlList() {
			return activityImgUrlList;
		}

		public void setActivityImgUrlList(List<String> activityImgUrlList) {
			this.activityImgUrlList = activityImgUrlList;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getAvaiableAmount() {
			return avaiableAmount;
		}

		public void setAvaiableAmount(String avaiableAmount) {
			this.avaiableAmount = avaiableAmount;
		}

		public String getActivityTextColor() {
			return activityTextColor;
		}

		public void setActivityTextColor(String activityTextColor) {
			this.activityTextColor = activityTextColor;
		}

		/**
		 * Returns Object, so a String stored here comes back needing a cast.
		 */
		public Object getRecRepayDate() {
			return recRepayDate;
		}

		public void setRecRepayDate(Object recRepayDate) {
			this.recRepayDate = recRepayDate;
		}

		public String getActivityText() {
			return activityText;
		}

		public void setActivityText(String activityText) {
			this.activityText = activityText;
		}

		public String getRaiseRate() {
			return raiseRate;
		}

		public void setRaiseRate(String raiseRate) {
			this.raiseRate = raiseRate;
		}

		public String getNhsy() {
			return nhsy;
		}

		public void setNhsy(String nhsy) {
			this.nhsy = nhsy;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getTipColor() {
			return tipColor;
		}

		public void setTipColor(String tipColor) {
			this.tipColor = tipColor;
		}

		public String getTipImageColor() {
			return tipImageColor;
		}

		public void setTipImageColor(String tipImageColor) {
			this.tipImageColor = tipImageColor;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		/**
		 * Returns false for a bean whose raise was never set.
		 */
		public boolean isRaise() {
			return raise;
		}

		public void setRaise(boolean raise) {
			this.raise = raise;
		}

		public String getPercentInt() {
			return percentInt;
		}

		public void setPercentInt(String percentInt) {
			this.percentInt = percentInt;
		}

		public String getPeriod() {
			return period;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		public String getPeriodUnit() {
			return periodUnit;
		}

		public void setPeriodUnit(String periodUnit) {
			this.periodUnit = periodUnit;
		}

		public String getMinAmount() {
			return minAmount;
		}

		public void setMinAmount(String minAmount) {
			this.minAmount = minAmount;
		}

		public String getSaleState() {
			return saleState;
		}

		public void setSaleState(String saleState) {
			this.saleState = saleState;
		}

		public String getNhsyInt() {
			return nhsyInt;
		}

		public void setNhsyInt(String nhsyInt) {
			this.nhsyInt = nhsyInt;
		}

		public String getProdType() {
			return prodType;
		}

		public void setProdType(String prodType) {
			this.prodType = prodType;
		}

		public String getNtype() {
			return ntype;
		}

		public void setNtype(String ntype) {
			this.ntype = ntype;
		}

		public String getDateText() {
			return dateText;
		}

		public void setDateText(String dateText) {
			this.dateText = dateText;
		}

		public String getAmountText() {
			return amountText;
		}

		public void setAmountText(String amountText) {
			this.amountText = amountText;
		}
	}

	/**
	 * Element type of otherProdList; same field types as ListObjectBean, with recRepayDate as
	 * String.
	 */
	public static class OtherProdListBean {

		private String name;
		private String percent;
		private String totalAmount;
		private String avaiableAmount;
		private String activityTextColor;
		/**
		 * String here, unlike the Object in the activity and hot-sale beans.
		 */
		private String recRepayDate;
		private String activityText;
		private String raiseRate;
		private String nhsy;
		private String code;
		private String tipColor;
		private String tipImageColor;
		private String tip;
		private boolean raise;
		private String percentInt;
		private String period;
		private String periodUnit;
		private String minAmount;
		private String saleState;
		private String nhsyInt;
		private String prodType;
		private String ntype;
		private String dateText;
		private String amountText;
		private List<String> activityImgUrlList;

		/**
		 * Returns the stored list itself, or null if it was never set.
		 */
		public List<String> getActivityImgUrlList() {
			return activityImgUrlList;
		}

		public void setActivityImgUrlList(List<String> activityImgUrlList) {
			this.activityImgUrlList = activityImgUrlList;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getAvaiableAmount() {
			return avaiableAmount;
		}

		public void setAvaiableAmount(String avaiableAmount) {
			this.avaiableAmount = avaiableAmount;
		}

		public String getActivityTextColor() {
			return activityTextColor;
		}

		public void setActivityTextColor(String activityTextColor) {
			this.activityTextColor = activityTextColor;
		}

		public String getRecRepayDate() {
			return recRepayDate;
		}

		public void setRecRepayDate(String recRepayDate) {
			this.recRepayDate = recRepayDate;
		}

		public String getActivityText() {
			return activityText;
		}

		public void setActivityText(String activityText) {
			this.activityText = activityText;
		}

		public String getRaiseRate() {
			return raiseRate;
		}

		public void setRaiseRate(String raiseRate) {
			this.raiseRate = raiseRate;
		}

		public String getNhsy() {
			return nhsy;
		}

		public void setNhsy(String nhsy) {
			this.nhsy = nhsy;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getTipColor() {
			return tipColor;
		}

		public void setTipColor(String tipColor) {
			this.tipColor = tipColor;
		}

		public String getTipImageColor() {
			return tipImageColor;
		}

		public void setTipImageColor(String tipImageColor) {
			this.tipImageColor = tipImageColor;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		/**
		 * Uses the is-prefix like the other beans; false when never set.
		 */
		public boolean isRaise() {
			return raise;
		}

		public void setRaise(boolean raise) {
			this.raise = raise;
		}

		public String getPercentInt() {
			return percentInt;
		}

		public void setPercentInt(String percentInt) {
			this.percentInt = percentInt;
		}

		public String getPeriod() {
			return period;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		public String getPeriodUnit() {
			return periodUnit;
		}

		public void setPeriodUnit(String periodUnit) {
			this.periodUnit = periodUnit;
		}

		public String getMinAmount() {
			return minAmount;
		}

		public void setMinAmount(String minAmount) {
			this.minAmount = minAmount;
		}

		public String getSaleState() {
			return saleState;
		}

		public void setSaleState(String saleState) {
			this.saleState = saleState;
		}

		public String getNhsyInt() {
			return nhsyInt;
		}

		public void setNhsyInt(String nhsyInt) {
			this.nhsyInt = nhsyInt;
		}

		public String getProdType() {
			return prodType;
		}

		public void setProdType(String prodType) {
			this.prodType = prodType;
		}

		public String getNtype() {
			return ntype;
		}

		public void setNtype(String ntype) {
			this.ntype = ntype;
		}

		public String getDateText() {
			return dateText;
		}

		public void setDateText(String dateText) {
			this.dateText = dateText;
		}

		public String getAmountText() {
			return amountText;
		}

		/**
		 * Like every setter here, stores the value as given, empty strings and null included.
		 */
		public void setAmountText(String amountText) {
			this.amountText = amountText;
		}
	}
}
