package com.bratetix.api;

/**
 * SDK 初始化（校验）结果的回调, 与声波 SDK 的 InitCallback 相同: onResult(Boolean hasPrivilege)
 */
public interface InitCallback extends com.eldedor.api.InitCallback
{
}
