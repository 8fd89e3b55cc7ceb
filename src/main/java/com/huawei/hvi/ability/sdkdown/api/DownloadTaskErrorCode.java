/*
 * Integer codes a download task reports to tell failure causes apart: 100 to 111 cover task, file,
 * storage, server and speed problems, while 1020 to 1030 cover socket-level network failures.
 */
package com.huawei.hvi.ability.sdkdown.api;

/**
 * 背景+影响：进行sdk下载任务的时候可能遇到各种问题，为了区别错误类型，分析报错原因定义本类。
 */
public interface DownloadTaskErrorCode {
    //下载任务被中断
    int TASK_BE_INTERRUPTED = 101;

    //未知错误
    int UNKNOW_ERROR = 100;

    /**
     * Grouped with the task-level codes, apart from the socket-level 1020-1030 block below.
     */
    int NETWORK_IO_EXCEPTION = 102;

    //检查任务异常
    int CHECK_TASK_FAILED = 103;

    //文件hash校验失败
    int CHECK_FILE_HASH_FAILED = 104;

    //文件长度校验错误
    int CHECK_FILE_SIZE_FAILED = 105;

    //从数据库中Load分片失败
    int LOAD_SLICE_FROMDB_FAILED = 106;

    //创建任务相关的文件失败
    int CREATE_DOWNLOAD_FILE_FAILED = 107;

    //磁盘或者内部存储空间不足
    int LOCAL_SPACE_NOT_ENOUGH = 108;

    //读写文件时异常
    int FILE_IO_EXCEPTION = 109;

    //服务器异常
    int SERVER_EXCEPTION = 110;

    // 下载速率过慢
    int DOWNLOAD_TOO_SLOW = 111;

    //Socket层错误
    int CONNECTION_RESET = 1024;

    int CONNECTION_ABORT = 1025;

    //网络读取超时
    int NETWORK_READ_TIMEOUT = 1020;

    //连接建立失败
    int CONNECT_FAILED = 1026;

    int ROUTE_FAILED = 1027;

    int READ_ERROR = 1023;

    //不能解析主机
    int UNABLE_TO_RESOLVE_HOST = 1022;

    //Socket连接被拒绝
    int CONNECTION_REFUSED = 1029;

    //网络不可达
    int NETWORK_UNREACHABLE = 1028;

    //安全连接不正确
    int SSL_EXCEPTION = 1030;
}
