/*
 * Orders ChatNearEntity items ascending by remote timestamp compareTo. A null left item sorts
 * after the other, and a null right item sorts before it.
 */
package com.hc360.hcmm.util;

import com.hc360.hcmm.entity.ChatNearEntity;

import java.util.Comparator;

public class ContentComparator implements Comparator<ChatNearEntity> {    
    @Override
    public int compare(ChatNearEntity lhs, ChatNearEntity rhs) {
        if(lhs == null) {
            return 1;
        }
        if(rhs != null && rhs instanceof ChatNearEntity) {
            return lhs.getRemoteTimetamp().compareTo(rhs.getRemoteTimetamp());
        }
        return -1;
    }
    
}
