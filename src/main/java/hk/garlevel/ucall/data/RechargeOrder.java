/*
 * An immutable value passed from the confirm page to the recharge tasks. Every field is set once
 * in the constructor, and getAmount returns the bare number kept in amountValue rather than the
 * label with its unit.
 */
package hk.garlevel.ucall.data;

/**
 * One recharge as confirmed on the confirm page: the card kind (1 mobile, 2 unicom, 3 telecom,
 * 4 UCall card, 5 Alipay), the page title, the amount as shown ("50元") and as a number ("50"),
 * and the card number and password (empty for Alipay). The recharge tasks read it.
 */
public final class RechargeOrder {
	private final int cardType;
	private final String title;
	private final String amountLabel;
	private final String amountValue;
	/**
	 * Both card fields are stored as given, with no null check.
	 */
	private final String cardNum;
	private final String cardPwd;

	public RechargeOrder(int cardType, String title, String amountLabel, String amountValue,
			String cardNum, String cardPwd) {
		this.cardType = cardType;
		this.title = title;
		this.amountLabel = amountLabel;
		this.amountValue = amountValue;
		this.cardNum = cardNum;
		this.cardPwd = cardPwd;
	}

	/** The amount without its unit, e.g. "50". */
	public final String getAmount() {
		return this.amountValue;
	}

	public final String getCardNum() {
		return this.cardNum;
	}

	public final String getCardPwd() {
		return this.cardPwd;
	}

	public final int getCardType() {
		return this.cardType;
	}
}
