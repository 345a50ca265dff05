/* Stand-in for the cn.ayogame framework (not to be had): an actor that plays a spine skeleton. Bone world
   coordinates are relative to the actor's position. */
package cn.ayogame.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class BaseSpine extends Actor
{
    private static final SkeletonRenderer renderer = new SkeletonRenderer();
    private final Skeleton skeleton;
    private final AnimationState state;
    private final Matrix4 transform = new Matrix4();
    private final Matrix4 translated = new Matrix4();

    /** Loads the atlas and the spine JSON of the same name. */
    public BaseSpine(String atlasPath)
    {
        TextureAtlas atlas = Resource.getResource().get(atlasPath);
        SkeletonData data = new SkeletonJson(atlas)
                .readSkeletonData(Resource.getResource().file(atlasPath.replace(".atlas", ".json")));
        skeleton = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
    }

    public Skeleton getSkeleton()
    {
        return skeleton;
    }

    public void setSkin(String skin)
    {
        skeleton.setSkin(skin);
        skeleton.setSlotsToSetupPose();
    }

    public void setMixTime(float mixTime)
    {
        state.getData().setDefaultMix(mixTime);
    }

    public void playAnim(String name, boolean loop)
    {
        playAnim(name, loop, 0, null);
    }

    public void playAnim(String name, boolean loop, Runnable onComplete)
    {
        playAnim(name, loop, 0, onComplete);
    }

    public void playAnim(String name, boolean loop, int track, final Runnable onComplete)
    {
        AnimationState.TrackEntry entry = state.setAnimation(track, name, loop);
        if (onComplete != null)
        {
            entry.setListener(new AnimationState.AnimationStateAdapter()
            {
                @Override
                public void complete(AnimationState.TrackEntry entry)
                {
                    onComplete.run();
                }
            });
        }
    }

    public Runnable animRun(String name, boolean loop)
    {
        return animRun(name, loop, null);
    }

    public Runnable animRun(final String name, final boolean loop, final Runnable onComplete)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                playAnim(name, loop, onComplete);
            }
        };
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        skeleton.getColor().set(color.r, color.g, color.b, color.a * parentAlpha);
        transform.set(batch.getTransformMatrix());
        batch.setTransformMatrix(translated.set(transform).translate(getX(), getY(), 0));
        renderer.draw(batch, skeleton);
        batch.setTransformMatrix(transform);
    }
}
