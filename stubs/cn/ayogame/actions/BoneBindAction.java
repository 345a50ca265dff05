/* Stand-in for the cn.ayogame framework (not to be had): keeps an actor on a spine bone; it never ends. */
package cn.ayogame.actions;

import cn.ayogame.utils.BaseSpine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Bone;

public class BoneBindAction extends Action
{
    private Bone bone;
    private Group boneSpace;
    private final Vector2 offset = new Vector2();
    private int align;
    private final Vector2 position = new Vector2();

    public static BoneBindAction create(Bone bone, Group boneSpace, int align, boolean rotate)
    {
        return create(bone, boneSpace, Vector2.Zero, align, rotate);
    }

    /** boneSpace holds the spine of the bone; the actor's align point is put on the bone plus offset. */
    public static BoneBindAction create(Bone bone, Group boneSpace, Vector2 offset, int align, boolean rotate)
    {
        BoneBindAction action = new BoneBindAction();
        action.bone = bone;
        action.boneSpace = boneSpace;
        action.offset.set(offset);
        action.align = align;
        return action;
    }

    @Override
    public boolean act(float delta)
    {
        position.set(bone.getWorldX(), bone.getWorldY()).add(offset);
        for (Actor child : boneSpace.getChildren())
        {
            if (child instanceof BaseSpine && ((BaseSpine) child).getSkeleton() == bone.getSkeleton())
            {
                position.add(child.getX(), child.getY());
            }
        }
        boneSpace.localToActorCoordinates(target.getParent(), position);
        target.setPosition(position.x, position.y, align);
        return false;
    }
}
