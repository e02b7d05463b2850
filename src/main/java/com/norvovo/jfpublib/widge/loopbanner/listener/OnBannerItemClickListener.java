package com.norvovo.jfpublib.widge.loopbanner.listener;

/**
 * The same listener under the name DebitLoanFragment uses.
 */
public interface OnBannerItemClickListener extends BannerItemClickListener {
}
