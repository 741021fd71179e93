/*
 * Holds the FollowingModel list of followed users and a second list, you_may_also_follow, of
 * AlsoFollowModel entries. Both are read through getters only.
 */
package com.zenritor.barnow.response;

import com.zenritor.barnow.model.AlsoFollowModel;
import com.zenritor.barnow.model.FollowingModel;

import java.util.List;

public class ResponseByFollowing {
    private List<FollowingModel> following;
    private List<AlsoFollowModel> you_may_also_follow;

    public List<FollowingModel> getFollowing() {
        return following;
    }

    public List<AlsoFollowModel> getYou_may_also_follow() {
        return you_may_also_follow;
    }
}
