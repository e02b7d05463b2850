/*
 * Lets ShareHelper obtain the ShareAction to run for a channel.
 */
package com.qualerel.share;

public interface ShareHandlerProvider {
    ShareAction getAction();
}
