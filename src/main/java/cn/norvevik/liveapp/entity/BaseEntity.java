/*
 * Common base for the entity classes; through it, every subclass is Serializable.
 */
package cn.norvevik.liveapp.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

    public BaseEntity() {
    }

}
