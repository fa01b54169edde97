package cn.norvevik.liveapp.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于使 view 自动滚动，支持向四个方向和四个对角进行组合，支持自定义动画序列
 */
public class ScrollAnimator {

  /**
   * MODE_NONE makes start() return at once. MODE_NONE and any value not listed here build an empty
   * set.
   */
  public static final int MODE_NONE = -1;
  public static final int MODE_BOTH = 0;
  public static final int MODE_HORIZONTAL = 1;
  public static final int MODE_VERTICAL = 2;
  public static final int MODE_DIAGONAL = 3;

  Animator.AnimatorListener userListener;
  // Repeat controller
  boolean infinite = true;
  boolean running;

  View view;
  AnimatorSet animatorSet;
  int remainingRepeats;

  private int mode;
  private float horizontalDistance;
  private float verticalDistance;

  private int repeatCount = -1;
  private int speed = 1;
  /**
   * In milliseconds. applyProperties() applies it again to every rebuilt set.
   */
  private long startDelay = 0;
  /**
   * One entry per child animator, in the order the children are added to the set. setSpeed() pairs
   * entry i with child i.
   */
  private ArrayList<Float> durations;
  private Interpolator interpolator;
  private Animator.AnimatorListener repeatListener = new AnimationEndListener(this);


  /**
   * Create a animation controller.
   *
   * @param view View to bind.
   */
  public ScrollAnimator(View view) {
    this.view = view;
    running = false;
    this.animatorSet = new AnimatorSet();
    durations = new ArrayList<>();
    interpolator = new AccelerateDecelerateInterpolator();
  }

  
  /**
   * Create a animation controller.
   *
   * @param view View to bind.
   * @param mode Animation mode.
   * @param horizontalDistance Scroll distance in the X axis.
   * @param verticalDistance Scroll distance in the Y axis.
   */
  public ScrollAnimator(View view, int mode, float horizontalDistance, float verticalDistance) {
    this(view);
    configure(mode, horizontalDistance, verticalDistance);
  }


  /**
   * Rebuild animator set with the stored default params.
   */
  private void rebuild() {
    // Order matters: the new set must exist before listeners and properties go onto it, and
    // applyProperties() reads the durations this build just filled.
    buildAnimatorSet();
    attachListener();
    applyProperties();
  }

  private void buildAnimatorSet() {
    final AnimatorSet animatorSet = new AnimatorSet();
    // Cleared first so the scroll*Animator calls below append in the same order as the children of
    // the new set.
    durations.clear();

    // Every sequence ends at scroll (0, 0), so a repeat starts where the last pass stopped.
    switch (mode) {
      case MODE_BOTH:
        animatorSet.playSequentially(scrollYAnimator(0, verticalDistance),
          diagonalAnimator(0, horizontalDistance, verticalDistance, 0),
          scrollXAnimator(horizontalDistance, 0),
          diagonalAnimator(0, horizontalDistance, 0, verticalDistance),
          scrollXAnimator(horizontalDistance, 0),
          scrollYAnimator(verticalDistance, 0));
        break;
      case MODE_HORIZONTAL:
        animatorSet.playSequentially(scrollXAnimator(0, horizontalDistance),
          scrollXAnimator(horizontalDistance, 0));
        break;
      case MODE_VERTICAL:
        animatorSet.playSequentially(scrollYAnimator(0, verticalDistance),
          scrollYAnimator(verticalDistance, 0));
        break;
      case MODE_DIAGONAL:
        animatorSet.playSequentially(diagonalAnimator(0, horizontalDistance, 0, verticalDistance),
          diagonalAnimator(horizontalDistance, 0, verticalDistance, 0));
        break;
    }

    // Listeners come off the old set before reset() ends it, so neither the repeat listener nor
    // the user listener sees that end.
    if (this.animatorSet != null) {
      this.animatorSet.removeAllListeners();
      reset();
    }

    this.animatorSet = animatorSet;
  }

  private void applyProperties() {
    setListener(userListener);
    setSpeed(speed);
    setStartDelay(startDelay);
    setRepeatCount(repeatCount);

    setInterpolator(interpolator);
  }

  private void attachListener() {
    animatorSet.addListener(repeatListener);
  }


  /**
   * Configure the iterator. It will do a full cycle of movements, then repeat.
   *
   * @param mode Animation mode to run.
   * @param horizontalDistance Horizontal distance to scroll.
   * @param verticalDistance Vertical distance to scroll.
   */
  public void configure(int mode, float horizontalDistance, float verticalDistance) {
    this.mode = mode;
    this.horizontalDistance = horizontalDistance;
    this.verticalDistance = verticalDistance;
    rebuild();
  }


  /**
   * Set animation mode.
   *
   * @param mode Animation mode.
   */
  public void setMode(int mode) {
    configure(mode, horizontalDistance, verticalDistance);
  }


  /**
   * Set scroll distance.
   * @param horizontalDistance Horizontal distance to scroll.
   * @param verticalDistance Vertical distance to scroll.
   */
  public void setDistances(float horizontalDistance, float verticalDistance) {
    configure(mode, horizontalDistance, verticalDistance);
  }

  /**
   * Start animation.
   */
  public void start() {
    // Nothing was built to play in this mode.
    if (mode == MODE_NONE) {
      return;
    }

    running = true;
    // A finite run restarts its countdown from repeatCount on every start.
    if (!infinite) {
      remainingRepeats = repeatCount;
    }
    animatorSet.start();
  }

  /**
   * Stop animation.
   */
  public void cancel() {
    if (running) {
      // cancel() also fires onAnimationEnd while running is still true. Detaching first stops a
      // restart from being posted. The listener stays off until the next rebuild or play().
      animatorSet.removeListener(repeatListener);
      animatorSet.cancel();
    }
  }

  /**
   * Pause animation.
   */
  @TargetApi(19)
  public void pause() {
    // AnimatorSet.pause() and resume() exist only from API 19. Older devices ignore the call.
    if (Build.VERSION.SDK_INT >= 19 && animatorSet.isStarted()) {
      animatorSet.pause();
    }
  }

  /**
   * Resume animation.
   */
  @TargetApi(19)
  public void resume() {
    if (Build.VERSION.SDK_INT >= 19 && animatorSet.isPaused()) {
      animatorSet.resume();
    }
  }

  /**
   * Reset animatorSet.
   */
  public void reset() {
    // Cleared first so a RepeatRunnable that is already posted finds running false and does
    // nothing.
    running = false;
    animatorSet.removeListener(repeatListener);
    animatorSet.end();
    view.clearAnimation();
  }

  /**
   * Set how many times will the animation repeat.
   *
   * @param repeatCount Repeat a negative number for infinite repetitions.
   */
  public void setRepeatCount(int repeatCount) {
    // A negative count keeps the last non-negative repeatCount stored. Only the flag changes.
    if (repeatCount < 0) {
      infinite = true;
    }
    else {
      this.repeatCount = repeatCount;
      this.remainingRepeats = this.repeatCount;
      infinite = false;
    }
  }


  /**
   * Creates a new sequence builder to replace the current. Call play() to
   * start the animation.
   * <pre>
   * Example:
   * scrollAnimator.newSequence()
   * .moveLeft()
   * .moveUp()
   * .moveDownRight()
   * .play();
   * </pre>
   *
   * @return The sequence builder.
   */
  public SequenceBuilder newSequence() {
    return new SequenceBuilder();
  }


  /**
   * Rebuild animatorSet.
   */
  public void restart() {
    rebuild();
    start();
  }


  /**
   * @return The animation mode.
   */
  public int getMode() {
    return mode;
  }


  /**
   * @return The remaining iterations.
   */
  public int getRemainingRepeats() {
    // -1 means infinite repetitions.
    return infinite ? -1 : remainingRepeats;
  }

  public void setInterpolator(Interpolator interpolator) {
    this.interpolator = interpolator;
    animatorSet.setInterpolator(interpolator);
  }

  /**
   * @param startDelay Time to wait to begin animating (in miliseconds).
   */
  public void setStartDelay(long startDelay) {
    this.startDelay = startDelay;
    animatorSet.setStartDelay(startDelay);
  }

  /**
   * 设置 speed，数值越大滚动越快，每段动画的 duration 按其滚动距离计算
   *
   * @param speed 默认为1
   */
  public void setSpeed(int speed) {
    this.speed = speed;
    // Child i gets its duration from durations entry i. The scroll*Animator helpers fill both
    // lists together.
    List<Animator> childAnimations = animatorSet.getChildAnimations();
    for (int i = 0; i < childAnimations.size(); i++) {
      childAnimations.get(i).setDuration(durationFor(durations.get(i)));
    }
  }

  /**
   * Animation listener.
   *
   * @param userListener AnimatorListener to add to animation.
   */
  public void setListener(Animator.AnimatorListener userListener) {
    // Only one user listener is attached at a time. Passing null only detaches the current one.
    removeListener();

    if (userListener != null) {
      this.userListener = userListener;
      animatorSet.addListener(this.userListener);
    }
  }

  public void removeListener() {
    if (userListener != null) {
      animatorSet.removeListener(userListener);
      userListener = null;
    }
  }

  /**
   * Example: distance 100 at speed 4 gives (100 / 4) * 2500 = 62500 ms.
   */
  private long durationFor(float distance) {
    return (long) ((distance / speed) * 2500.f);
  }

  private ObjectAnimator scrollXAnimator(float x0, float x1) {
    durations.add(Math.abs(x0 - x1));
    return createIntAnimator("scrollX", x0, x1);
  }

  private ObjectAnimator scrollYAnimator(float y0, float y1) {
    durations.add(Math.abs(y0 - y1));
    return createIntAnimator("scrollY", y0, y1);
  }

  private ObjectAnimator diagonalAnimator(float x0, float x1, float y0, float y1) {
    // Duration follows the straight-line length, e.g. 30 by 40 gives 50.
    final float distance = hypot(Math.abs(x0 - x1), Math.abs(y0 - y1));
    durations.add(distance);
    PropertyValuesHolder hX = createIntHolder("scrollX", x0, x1);
    PropertyValuesHolder hY = createIntHolder("scrollY", y0, y1);
    return ObjectAnimator.ofPropertyValuesHolder(view, hX, hY);
  }

  private ObjectAnimator createIntAnimator(String property, float start, float end) {
    // Both ends are truncated to int, e.g. 12.9 becomes 12, because scrollX and scrollY take int
    // values.
    return ObjectAnimator.ofInt(view, property, (int) start, (int) end);
  }

  private PropertyValuesHolder createIntHolder(String property, float start, float end) {
    return PropertyValuesHolder.ofInt(property, (int) start, (int) end);
  }

  /**
   * 代替 Math#hypot()
   */
  private static float hypot(float x, float y) {
    return (float) Math.sqrt(x * x + y * y);
  }

  /**
   * Fluent interface to build animation sets with different sequences.
   */
  public class SequenceBuilder {

    private ArrayList<Animator> animators;

    private SequenceBuilder() {
      animators = new ArrayList<>();
      // Clears the shared durations. Until play(), its entries describe only the moves added to
      // this builder.
      durations.clear();
    }

    /**
     * Each move reads the distances current at the time of the call and appends one entry to
     * durations.
     */
    public SequenceBuilder moveRight() {
      animators.add(scrollXAnimator(0, horizontalDistance));
      return this;
    }

    public SequenceBuilder moveLeft() {
      animators.add(scrollXAnimator(horizontalDistance, 0));
      return this;
    }

    public SequenceBuilder moveDown() {
      animators.add(scrollYAnimator(0, verticalDistance));
      return this;
    }

    public SequenceBuilder moveUp() {
      animators.add(scrollYAnimator(verticalDistance, 0));
      return this;
    }

    public SequenceBuilder moveDownRight() {
      animators.add(diagonalAnimator(0, horizontalDistance, 0, verticalDistance));
      return this;
    }

    public SequenceBuilder moveDownLeft() {
      animators.add(diagonalAnimator(horizontalDistance, 0, 0, verticalDistance));
      return this;
    }

    public SequenceBuilder moveUpRight() {
      animators.add(diagonalAnimator(0, horizontalDistance, verticalDistance, 0));
      return this;
    }

    public SequenceBuilder moveUpLeft() {
      animators.add(diagonalAnimator(horizontalDistance, 0, verticalDistance, 0));
      return this;
    }

    public void play() {
      // Detach and end the old set the same way buildAnimatorSet() does before replacing it.
      animatorSet.removeAllListeners();
      reset();

      animatorSet = new AnimatorSet();
      // A custom sequence need not return to (0, 0), so a repeat can jump back to the first move's
      // start values.
      animatorSet.playSequentially(animators);

      attachListener();
      applyProperties();
      // start() returns early in MODE_NONE, so the new set is installed but not played.
      start();
    }

  }

}
