package com.selvilio.alipay;

/**
 * Reads the payer's result string, e.g. resultStatus={9000};memo={...};result={...&sign="..."}.
 */
public class ResultChecker {
	public static final int RESULT_CHECK_SIGN_FAILED = 1;

	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/**
	 * Verifies the result's signature with the payer's public key. No payer key is held here, so
	 * no signature can be verified and the check fails.
	 */
	public int checkSign() {
		return RESULT_CHECK_SIGN_FAILED;
	}

	public boolean isPayOk() {
		return content.contains("resultStatus={9000}") && checkSign() == RESULT_CHECK_SIGN_SUCCEED;
	}
}
