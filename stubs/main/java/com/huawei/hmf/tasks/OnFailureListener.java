// Stand-in for Huawei HMS's task listener (HMS is not served here).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
