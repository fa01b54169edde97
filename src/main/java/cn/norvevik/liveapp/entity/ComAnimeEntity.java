/*
 * Extends AnimeEntity with a play count and an infinite-loop flag. The three-argument constructor
 * leaves count at 0 and isInfinite false.
 */
package cn.norvevik.liveapp.entity;

public class ComAnimeEntity extends AnimeEntity{
    public boolean isInfinite;
    public int count;//播放次数
    public ComAnimeEntity(String anim,String duration, String delay) {
        super(anim,duration, delay);
    }

    public ComAnimeEntity(String anim,String duration, String delay,int count,boolean isInfinite){
        super(anim,duration,delay);
        this.count = count;
        this.isInfinite = isInfinite;
    }
}
