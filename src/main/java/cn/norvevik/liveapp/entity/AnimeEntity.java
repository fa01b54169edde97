/*
 * Holds one animation's type, duration and delay as strings, all set once by the constructor.
 */
package cn.norvevik.liveapp.entity;

public class AnimeEntity extends BaseEntity {
    public String type;
    public String duration;
    public String delay;
    public AnimeEntity(String type,String duration,String delay){
        this.type = type;
        this.duration = duration;
        this.delay = delay;
    }
}
