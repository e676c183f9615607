/*
 * Subclasses the igexin PushService and adds no behaviour, so it inherits everything unchanged.
 */
package com.mimefen.ujstore.listener;

import com.igexin.sdk.PushService;

public class DemoPushService extends PushService {
}
