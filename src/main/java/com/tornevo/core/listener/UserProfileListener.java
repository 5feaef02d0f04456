/*
 * Receives either a user profile to show or a noData signal.
 */
package com.tornevo.core.listener;

import com.tornevo.core.communication.GeneralResponse;

public interface UserProfileListener {
    void setProfile(GeneralResponse.User user);

    void noData();
}
