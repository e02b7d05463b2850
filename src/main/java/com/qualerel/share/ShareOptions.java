package com.qualerel.share;

/**
 * 分享选项
 *
 */
public interface ShareOptions {
}
