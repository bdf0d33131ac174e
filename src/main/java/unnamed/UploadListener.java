package unnamed;

/**
 * 文件上传监听器
 *
 */
public interface UploadListener {
    /**
     * 上传成功时的回调
     *
     * @param successData
     *            上传成功数据
     */
    public void onSuccess(String successData);

    /**
     * 上传失败时的回调
     *
     * @param error
     *            失败信息
     */
    public void onFailure(String error);

    /**
     * 上传进度回调
     *
     * @param current
     *            当前文件索引
     * @param totalFiles
     *            文件总数
     * @param numRead
     *            当前文件已读取长度
     * @param length
     *            当前文件总长度
     */
    public void onProgress(int current, int totalFiles, long numRead,
        long length);
}
