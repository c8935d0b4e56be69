package com.welrodor.business.model;

/**
 * Event posted when a reply to a review has been sent.
 */
public class ReplyEventBus {
}
