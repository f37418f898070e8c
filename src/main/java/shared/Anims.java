/*
 * Gives the exit animation's generated resource id a constant outside R.
 */
package shared;

import com.galrifen.random.R;

/**
 * Transition animations.
 */
public final class Anims {
    public static final int exitAnimation = R.anim.exit_animation;
}
