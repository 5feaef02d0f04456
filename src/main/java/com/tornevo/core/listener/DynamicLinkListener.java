/*
 * Callbacks to share a topic with a generated link or as plain text.
 */
package com.tornevo.core.listener;

public interface DynamicLinkListener {
    void generateDynamicLink(String topicName, String topicId, String shareMsg);

    void shareWithoutLink(String shareMsg);
}
