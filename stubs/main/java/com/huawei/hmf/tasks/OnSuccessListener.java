// Stand-in for Huawei HMS's task listener (HMS is not served here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
