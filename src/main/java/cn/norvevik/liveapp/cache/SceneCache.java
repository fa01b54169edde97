package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.network.response.MyScenesResponse;
import cn.norvevik.model.content.MyScene;

import java.util.List;

/**
 * 场景本地缓存管理
 */
public interface SceneCache {
    /**
     * 场景列表单页请求的最大场景个数
     */
    int PAGE_SIZE = 10;

    /**
     * 获取用户的场景
     *
     * @param userId 所有者ID
     * @return 场景列表
     */
    List<MyScene> getScenes(int userId, int scope);

    /**
     * 列出用户最后更新的场景
     *
     * @param userId 所有者ID
     * @return 场景列表
     */
    List<MyScene> getScenesSince(int userId, int last, long since);

    /**
     * 保存场景列表
     *
     * @param userId 场景所有者
     * @param scope  作品类型
     * @param res    请求的响应结果
     */
    List<MyScene> mergeScenes(int userId, int scope, MyScenesResponse res, boolean hasMore);

    /**
     * 更新缓存中的场景信息
     *
     * @param userId 场景所有者
     * @param scene  场景信息
     */
    void updateScene(int userId, MyScene scene);

    /**
     * 添加场景
     *
     * @param userId 场景所有者
     * @param scene  场景信息
     */
    void addScene(int userId, MyScene scene);

    /**
     * 保存场景在本地缓存中
     *
     * @param userId 场景所有者
     * @param scene  场景信息
     */
    void saveScene(int userId, MyScene scene);

    /**
     * 删除缓存中的场景信息
     *
     * @param userId 场景所有者
     * @param scene  场景信息
     */
    void removeScene(int userId, MyScene scene);

    /**
     * 将场景放入本地缓存
     *
     * @param userId 场景所有者
     * @param scene  场景信息
     */
    void putScene(int userId, MyScene scene);

    /**
     * 检查本地缓存的场景列表是否为完全状态
     *
     * @param scope 场景类型
     * @return 如为完全状态返回 true, 否则返回 false
     */
    boolean isComplete(int scope);

    /**
     * 本地缓存中的场景数量
     */
    int getSceneCount(int userId, int scope);
}
