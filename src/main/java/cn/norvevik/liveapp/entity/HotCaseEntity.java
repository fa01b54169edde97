package cn.norvevik.liveapp.entity;

/**
 * Same fields as CategoryCaseEntity; only the type differs.
 */
public class HotCaseEntity extends CategoryCaseEntity {
}
