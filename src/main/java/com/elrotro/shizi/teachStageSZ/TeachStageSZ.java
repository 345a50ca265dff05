/*
 * Runs a lesson for a list of entries loaded from a JSON file; each entry gets a teaching pass and
 * then a reading pass. Teaching shows the entry's images, word and sentence on a board carried by
 * an animated hand. Reading plays a character card and then a word card, and the learner reads
 * each one into speech input. Control runs through chained delayed actions and animation
 * callbacks, in this order: show, initTeach, playTeachWord, playTeachExplain, playTeachWords,
 * playTeachSen, initRead, playRead, readStart, the speech callbacks, and readOver. readOver either
 * moves on to the word card, goes back to initTeach with the next level, or runs the finish
 * callback. The flags level, readSuccess, firstRead and currentCard are shared across all these
 * callbacks.
 */
package com.elrotro.shizi.teachStageSZ;

import cn.ayogame.actions.BoneBindAction;
import cn.ayogame.utils.Base;
import cn.ayogame.utils.BaseGroup;
import cn.ayogame.utils.BaseImage;
import cn.ayogame.utils.BaseMusic;
import cn.ayogame.utils.BaseSound;
import cn.ayogame.utils.BaseSpeech;
import cn.ayogame.utils.BaseSpine;
import cn.ayogame.utils.BaseStage;
import cn.ayogame.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.elrotro.UI.GameBar;

import java.util.List;
import java.util.Objects;

/**
 * A stage that holds all of its state in fields, because each step is started from a delayed
 * action or an animation callback rather than from a loop.
 */
public class TeachStageSZ extends BaseStage {

    /**
     * Speech singleton taken at construction; initSpeech installs this stage's callbacks on it,
     * and readStart calls start on it.
     */
    private BaseSpeech speech = BaseSpeech.getInstance();
    private GameBar bar;
    /**
     * Lesson entries parsed from the teachBeanSZ array; level picks the current one in every step.
     */
    private List<TeachBeanSZ> beans;
    /**
     * Index into beans, increased only in readOver after the word card is read successfully.
     */
    private int level;

    /**
     * Kept after the constructor so asyncLoad can read the wordsSpinePath and senSpinePath
     * entries.
     */
    private JSONObject jsonObject;
    private TextureAtlas wordAtlas;
    private TextureAtlas teachAtlas;

    private BaseGroup teachGroup;
    private BaseSpine hand;
    private BaseSpine star;
    private BaseGroup bankGroup;
    private BaseImage bank;
    /**
     * Centre of bankGroup in its own coordinates, taken from the bank image size; the word and
     * image cards are centred on it.
     */
    private Vector2 centerPos;
    private BaseImage word;
    private BaseImage py;
    private BaseImage senBg;
    private BaseImage senFg;

    private BaseSpine imgSpine;// 图片
    private BaseSpine wordsSpine;
    private BaseSpine senSpine;

    private BaseGroup readGroup;
    private BaseImage mic;
    /**
     * Volume meter shown during reading; its maxVolume (60) is also the loudness threshold for a
     * successful read.
     */
    private Volume volumeBank;
    private BaseSpine wordCard;
    private BaseSpine wordsCard;

    private BaseSound sounds;// 音效
    /**
     * True until the first read prompt, so the "follow" voice plays only once for the whole stage.
     */
    private boolean firstRead = true;
    /**
     * Has two roles: readStart reads it to pick a prompt, and onVolumeChanged sets it once
     * loudness passes the threshold, which readOver then treats as a pass.
     */
    private boolean readSuccess;
    /**
     * Card being read, either wordCard or wordsCard; readStart and readOver use it to pick the
     * sound and the next step.
     */
    private BaseSpine currentCard;

    public TeachStageSZ(String name, String teachBeanPath) {
        super(name);

        // The JSON must hold teachBeanSZ and atlasPath, and asyncLoad later needs wordsSpinePath
        // and senSpinePath; a missing key fails at the first use.
        jsonObject = JSON.parseObject(Resource.getResource().file(teachBeanPath).readString());
        beans = JSONArray.parseArray(jsonObject.getJSONArray("teachBeanSZ").toJSONString(), TeachBeanSZ.class);
        wordAtlas = Resource.getResource().get(jsonObject.getString("atlasPath"));
        teachAtlas = Resource.getResource().get("common/shizi/teachStageSZ/img/teachAtlas.atlas");

        // The meter's speed is maxVolume / 0.5, so with 60 the level moves at 120 units per
        // second.
        volumeBank = new Volume(teachAtlas, 60);

        level = 0;
    }

    @Override
    public void asyncLoad() {
        super.asyncLoad();

        // Registers the speech callbacks before any read can start.
        initSpeech();

        BaseSpine bg = new BaseSpine("common/shizi/teachStageSZ/anim/wutai.atlas");
        bg.playAnim("idle1", true);
        Base.setPosInt(bg, getWidth() / 2, getHeight() / 2, Align.center);
        // The bar is given the bean count; readOver compares its right count against getMaxTimes()
        // to decide when the stage is finished.
        bar = new GameBar(this, 0, beans.size());
        addActors(bg, bar);

        teachGroup = new BaseGroup();
        teachGroup.setSize(getWidth(), getHeight());
        hand = new BaseSpine("common/shizi/teachStageSZ/anim/shoubi.atlas");

        star = new BaseSpine("common/shizi/teachStageSZ/anim/star.atlas");
        star.setMixTime(0);

        bankGroup = new BaseGroup();
        bank = new BaseImage(teachAtlas.findRegion("bank"));
        bankGroup.setSize(bank.getWidth(), bank.getHeight());
        bankGroup.setOrigin(Align.center);
        // For example, a 400×300 bank image gives a centre of (200, 150) inside bankGroup.
        centerPos = new Vector2(bankGroup.getWidth() / 2, bankGroup.getHeight() / 2);

        word = new BaseImage();
        py = new BaseImage();
        senBg = new BaseImage();
        senFg = new BaseImage();
        imgSpine = new BaseSpine("common/shizi/teachStageSZ/anim/two_card.atlas");
        imgSpine.setMixTime(0);
        wordsSpine = new BaseSpine(jsonObject.getString("wordsSpinePath"));
        wordsSpine.setMixTime(0);
        senSpine = new BaseSpine(jsonObject.getString("senSpinePath"));
        senSpine.setMixTime(0);

        wordCard = new BaseSpine("common/shizi/teachStageSZ/anim/zi.atlas");
        wordsCard = new BaseSpine("common/shizi/teachStageSZ/anim/ci.atlas");

        readGroup = new BaseGroup();
        readGroup.setSize(getWidth(), getHeight());

        mic = new BaseImage(teachAtlas.findRegion("mic"));

        sounds = new BaseSound(this);
        sounds.add("click", "common/shizi/teachStageSZ/sound/sfx_click.mp3", 0.5f);
        sounds.add("teach_in", "common/shizi/teachStageSZ/sound/sfx_teach_in.mp3");
        sounds.add("teach_out", "common/shizi/teachStageSZ/sound/sfx_teach_out.mp3");
        sounds.add("show", "common/shizi/teachStageSZ/sound/sfx_show.mp3");
        sounds.add("read_in", "common/shizi/teachStageSZ/sound/sfx_read_in.mp3");
        sounds.add("read_show", "common/shizi/teachStageSZ/sound/sfx_read_show.mp3");
        sounds.add("read_success", "common/shizi/teachStageSZ/sound/sfx_read_success.mp3");
        sounds.add("follow", "common/shizi/teachStageSZ/sound/svo_follow.mp3");
        sounds.add("again", "common/shizi/teachStageSZ/sound/svo_again.mp3");
        sounds.add("mic", "common/shizi/teachStageSZ/sound/sfx_mic.mp3");
    }

    private void initTeach() {
        // Each sound is registered with its own path as the key, so the later sounds.play calls
        // pass the same getter result to find it.
        sounds.add(beans.get(level).getWordSoundPath(), beans.get(level).getWordSoundPath());
        sounds.add(beans.get(level).getWordsSoundPath(), beans.get(level).getWordsSoundPath());
        sounds.add(beans.get(level).getSenSoundPath(), beans.get(level).getSenSoundPath());

        // Removing and then adding before bar keeps a single copy of teachGroup, placed just under
        // the bar in draw order, on every level.
        teachGroup.remove();
        getRoot().addActorBefore(bar, teachGroup);
        teachGroup.addActors(bankGroup, hand);

        Base.setPosInt(hand, teachGroup.getWidth() / 2, teachGroup.getHeight() / 2, Align.center);
        hand.setMixTime(0);
        hand.playAnim("idle1", false);
        // Advancing the hand first gives the "muban" bone a pose before bankGroup is bound to it.
        hand.act(0.1f);

        // Drops whatever cards and images the previous level left on the board, leaving only the
        // bank image.
        bankGroup.clear();
        bankGroup.addActor(bank);
        // Binds the board to the hand's "muban" bone, so the board follows the hand animation.
        bankGroup.addAction(BoneBindAction.create(hand.getSkeleton().findBone("muban"), hand.getParent(), Align.center, false));
        bankGroup.act(0.1f);
        playTeachWord();
    }

    /**
     * Places the star effect at a bone of the given spine and plays it once; it is removed when
     * the animation completes.
     */
    private void playStar(BaseSpine spine, String boneName) {
        sounds.play("click", false);
        Bone bone = spine.getSkeleton().findBone(boneName);
        // The bone's world coordinates are relative to the spine actor, so the actor's position is
        // added to get a position in teachGroup.
        star.setPosition(bone.getWorldX() + spine.getX(), bone.getWorldY() + spine.getY());
        star.playAnim("idle", false, new Runnable() {
            @Override
            public void run() {
                star.remove();
            }
        });
        // Removing first means a replay never inserts the star twice; addActorBefore then puts it
        // just behind the spine, which must already be a child of teachGroup.
        star.remove();
        teachGroup.addActorBefore(spine, star);
    }

    /*教单词*/
    private void playTeachWord() {
        sounds.play("teach_in", false);
        // Timeline: the "in" and "in_hand" animations, then hand1; 1.056 s later the word fades
        // in; 2 s later hand2; 1.083 s later the py image grows from half size, bound to "wenzi";
        // 5 s later both fade out. These delays are fixed times and are not linked to animation
        // events.
        hand.playAnim("in", false, hand.animRun("in_hand", false, new Runnable() {
            @Override
            public void run() {
                hand.playAnim("hand1", false);
                teachGroup.addAction(Actions.delay(1.056f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        playStar(hand, "muban");
                        word.setDrawable(wordAtlas.findRegion(beans.get(level).getWordName()));
                        word.setOrigin(Align.center);
                        Base.setPosInt(word, centerPos.x, centerPos.y, Align.center);
                        word.setColor(1, 1, 1, 0);
                        bankGroup.addActor(word);

                        // Clears actions left from the previous level, such as the fadeOut, so
                        // that only the new fade-in acts on the alpha 0 set above.
                        word.clear();
                        word.addAction(Actions.fadeIn(0.2f));
                        sounds.play(beans.get(level).getWordSoundPath(), false);

                        teachGroup.addAction(Actions.delay(2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                hand.playAnim("hand2", false);
                                teachGroup.addAction(Actions.delay(1.083f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        playStar(hand, "wenzi");
                                        sounds.play(beans.get(level).getWordSoundPath(), false);
                                        py.setDrawable(wordAtlas.findRegion(beans.get(level).getWordPyName()));
                                        py.setOrigin(Align.center);
                                        py.setScale(0.5f);
                                        py.setColor(1, 1, 1, 0);
                                        bankGroup.addActor(py);

                                        // Clears the previous level's bone binding and fades
                                        // before a new binding and a scale-and-fade are added.
                                        py.clear();
                                        py.addAction(BoneBindAction.create(hand.getSkeleton().findBone("wenzi"), hand.getParent(), Align.center, false));
                                        py.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.fadeIn(0.2f)));

                                        teachGroup.addAction(Actions.delay(5f, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                py.addAction(Actions.fadeOut(0.2f));
                                                word.addAction(Actions.fadeOut(0.2f));
                                                playTeachExplain();
                                            }
                                        })));
                                    }
                                })));
                            }
                        })));
                    }
                })));
            }
        }));
    }

    /*教字词讲解*/
    private void playTeachExplain() {
        hand.playAnim("hand1", false);
        teachGroup.addAction(Actions.delay(1.056f, Actions.run(new Runnable() {
            @Override
            public void run() {
                playStar(hand, "muban");
                imgSpine.setColor(1, 1, 1, 1);
                updateAttachment(imgSpine, "pic_1", wordAtlas, beans.get(level).getWordImgNames()[0]);
                // With only one picture name, pic_2 reuses the first picture, so the card always
                // has both slots filled.
                boolean doubleImg = beans.get(level).getWordImgNames().length > 1;
                updateAttachment(imgSpine, "pic_2", wordAtlas, doubleImg ? beans.get(level).getWordImgNames()[1] : beans.get(level).getWordImgNames()[0]);
                Base.setPosInt(imgSpine, centerPos.x, centerPos.y, Align.center);

                bankGroup.addActor(imgSpine);
                imgSpine.act(1 / 30f);
                imgSpine.playAnim("one_card", false);

                teachGroup.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The next stage waits for the explanation audio to finish and then 1 s
                        // more, so the audio's length sets this step's duration.
                        BaseMusic explain = new BaseMusic(TeachStageSZ.this, beans.get(level).getWordExplainSoundPath());
                        explain.play(new Runnable() {
                            @Override
                            public void run() {
                                teachGroup.addAction(Actions.delay(1, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The image card fades out and leaves the board;
                                        // playTeachWords adds it again at full alpha.
                                        imgSpine.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                                        playTeachWords();
                                    }
                                })));
                            }
                        });
                        // The second card is shown 1.5 s after the audio starts, whatever the
                        // audio's length.
                        if (doubleImg) {
                            teachGroup.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    playStar(hand, "muban");
                                    imgSpine.playAnim("two_card", false);
                                }
                            })));
                        }
                    }
                })));
            }
        })));
    }

    /*教词语*/
    private void playTeachWords() {
        hand.playAnim("hand1", false);
        teachGroup.addAction(Actions.delay(1.056f, Actions.run(new Runnable() {
            @Override
            public void run() {
                playStar(hand, "muban");
                imgSpine.setColor(1, 1, 1, 1);
                // Only pic_1 is replaced here, and only the "one_card" animation is played, so the
                // pic_2 left from the explanation is not the shown card.
                updateAttachment(imgSpine, "pic_1", wordAtlas, beans.get(level).getWordsImgName());

                bankGroup.addActor(imgSpine);
                imgSpine.playAnim("one_card", false);
                imgSpine.act(1 / 30f);
                Vector2 imgPos = beans.get(level).getWordsImgOffset();
                // The bean's offset moves the card away from the board centre, for example an
                // offset of (-120, 0) places it 120 px left of centerPos.
                Base.setPosInt(imgSpine, centerPos.x + imgPos.x, centerPos.y + imgPos.y, Align.center);


                wordsSpine.setSkin(beans.get(level).getWordsSpineSkin());
                wordsSpine.playAnim("idle1", false);
                wordsSpine.setColor(1, 1, 1, 0);
                wordsSpine.clear();
                wordsSpine.addAction(Actions.fadeIn(0.2f));
                // The words spine follows the "wenzi" bone, moved by the bean's offset with its
                // sign reversed.
                wordsSpine.addAction(BoneBindAction.create(hand.getSkeleton().findBone("wenzi"), hand.getParent(), beans.get(level).getWordsSpineOffset().scl(-1), Align.center, false));
                bankGroup.addActor(wordsSpine);

                teachGroup.addAction(Actions.delay(2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hand.playAnim("hand2", false);
                        teachGroup.addAction(Actions.delay(1.083f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sounds.play("click", false);
                                sounds.play(beans.get(level).getWordsSoundPath(), false);
                                // "idle2" starts together with the word audio; 4 s later the spine
                                // fades and the sentence step begins.
                                wordsSpine.playAnim("idle2", false);
                                teachGroup.addAction(Actions.delay(4f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        wordsSpine.addAction(Actions.fadeOut(0.2f));
                                        playTeachSen();
                                    }
                                })));
                            }
                        })));


                    }
                })));
            }
        })));
    }

    /*教句子*/
    private void playTeachSen() {
        hand.playAnim("hand1", false);
        teachGroup.addAction(Actions.delay(1.056f, Actions.run(new Runnable() {
            @Override
            public void run() {
                playStar(hand, "muban");
                senBg.setDrawable(wordAtlas.findRegion(beans.get(level).getSenImgNames()[0]));
                // The sentence images sit at a fixed (82, 45) inside bankGroup, not at the centre.
                senBg.setPosition(82, 45);
                senBg.setColor(1, 1, 1, 0);
                senBg.addAction(Actions.fadeIn(0.2f));
                // imgSpine is still on the board from playTeachWords, so the background goes just
                // under it; senFg, when present, is added on top of everything.
                bankGroup.addActorBefore(imgSpine, senBg);

                if (beans.get(level).getSenImgNames().length > 1) {
                    senFg.setDrawable(wordAtlas.findRegion(beans.get(level).getSenImgNames()[1]));
                    senFg.setPosition(82, 45);
                    senFg.setColor(1, 1, 1, 0);
                    senFg.addAction(Actions.fadeIn(0.2f));
                    bankGroup.addActor(senFg);
                }
                senSpine.setSkin(beans.get(level).getSenSpineSkin());
                senSpine.playAnim("idle1", false);
                senSpine.setColor(1, 1, 1, 0);
                senSpine.clear();
                senSpine.addAction(Actions.fadeIn(0.2f));
                senSpine.addAction(BoneBindAction.create(hand.getSkeleton().findBone("wenzi"), hand.getParent(), Align.center, false));

                bankGroup.addActor(senSpine);

                teachGroup.addAction(Actions.delay(2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hand.playAnim("hand3", false);
                        teachGroup.addAction(Actions.delay(0.51f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sounds.play(beans.get(level).getSenSoundPath(), false);
                                senSpine.playAnim("idle2", false);

                                teachGroup.addAction(Actions.delay(5f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // "teach_out" plays 2.15 s after the hand starts leaving,
                                        // on its own timer next to the animation chain.
                                        teachGroup.addAction(Actions.delay(2.15f, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                sounds.play("teach_out", false);
                                            }
                                        })));
                                        hand.playAnim("out_hand", false, hand.animRun("out", false, new Runnable() {
                                            @Override
                                            public void run() {
                                                // clear() drops the hand, the board and any pending
                                                // delays before the group is detached, so no
                                                // teaching callback fires during reading.
                                                teachGroup.clear();
                                                teachGroup.remove();

                                                initRead();
                                            }
                                        }));
                                    }
                                })));
                            }
                        })));
                    }
                })));
            }
        })));
    }

    private void initRead() {
        // Resets both card skeletons, which the previous level may have left in an exit or wrong
        // pose.
        wordCard.getSkeleton().setToSetupPose();
        wordsCard.getSkeleton().setToSetupPose();

        // Both "zi" slots get the same region, and "tu" gets the picture.
        updateAttachment(wordCard, "zi1", wordAtlas, beans.get(level).getReadWordName());
        updateAttachment(wordCard, "zi2", wordAtlas, beans.get(level).getReadWordName());
        updateAttachment(wordCard, "tu", wordAtlas, beans.get(level).getReadWordImgName());

        updateAttachment(wordsCard, "zi1", wordAtlas, beans.get(level).getReadWordsName());
        updateAttachment(wordsCard, "zi2", wordAtlas, beans.get(level).getReadWordsName());
        updateAttachment(wordsCard, "tu", wordAtlas, beans.get(level).getReadWordsImgName());

        // The same remove-then-add pattern as teachGroup keeps readGroup single and just under the
        // bar.
        readGroup.remove();
        getRoot().addActorBefore(bar, readGroup);

        // Drops the cards left from the previous level before the meter and mic are added again.
        readGroup.clear();
        readGroup.addActors(volumeBank, mic);

        volumeBank.setPosition(-100, 34);
        // The meter slides in from x = -100 to getOffset(8), but never to less than 188.
        volumeBank.addAction(Actions.moveTo(getOffset(8) > 188 ? getOffset(8) : 188, 34, 0.5f));
        // With its top-left at y 0, the mic lies below the stage's bottom edge; readStart raises
        // it to 245, and the result callback lowers it again.
        mic.setPosition(650, 0, Align.topLeft);

        // Reading always starts with the character card; readOver switches to the word card.
        currentCard = wordCard;
        playRead();
    }

    /*给插槽更换图片，并设置宽高和缩放*/
    private void updateAttachment(BaseSpine spine, String slotName, TextureAtlas atlas, String regionName) {
        // The slot must currently hold a RegionAttachment, or the cast throws.
        RegionAttachment attachment = (RegionAttachment) spine.getSkeleton().findSlot(slotName).getAttachment();
        TextureAtlas.AtlasRegion newRegion = atlas.findRegion(regionName);
        // Sets linear filtering on the whole texture page that holds the region, not only on the
        // region.
        newRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        attachment.setRegion(newRegion);
        attachment.setWidth(newRegion.getRegionWidth());
        attachment.setHeight(newRegion.getRegionHeight());
        // The same fixed scale is used on both axes, so the shown size follows the region's pixel
        // size.
        attachment.setScaleX(1.923077f);
        attachment.setScaleY(1.923077f);
        // Rebuilds the attachment's vertices from the new region, size and scale; without it the
        // old geometry is drawn.
        attachment.updateOffset();
    }

    private void playRead() {
        readGroup.addActor(currentCard);
        // Moves the card behind the meter and mic already in readGroup.
        currentCard.toBack();
        currentCard.setColor(1, 1, 1, 1);
        currentCard.setPosition(readGroup.getWidth() / 2, readGroup.getHeight() / 2);
        sounds.play("read_in", false);

        currentCard.playAnim("in", false, 0, new Runnable() {
            @Override
            public void run() {
                currentCard.playAnim("idle", true);
                readGroup.addAction(Actions.delay(2, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the flag before readStart sends it down the first branch:
                        // "follow" on the first read only, with no "again".
                        readSuccess = true;
                        readStart();
                    }
                })));
            }
        });
        currentCard.act(0);
    }

    private void initSpeech() {
        // One handler serves every read. Each speech result hides the mic and, after 1 s, calls
        // readOver, and the outcome depends only on readSuccess.
        BaseSpeech.OnResult result = Objects.requireNonNull(speech).new OnResult(false, false) {
            @Override
            public void result(boolean success, int scores) {
                // The result callback ignores its success and scores values; it resets the meter
                // and lowers the mic.
                volumeBank.setVolume(0);
                mic.addAction(Actions.moveToAligned(mic.getX(), 0, Align.topLeft, 0.3f));

                readGroup.addAction(Actions.delay(1, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        readOver();
                    }
                })));
            }

            @Override
            public boolean onError() {
                // readSuccess is normally false here, so the error restarts the prompt with
                // "again".
                readStart();
                return true;
            }

            @Override
            public void onVolumeChanged(int volume) {
                // Once a read has passed, later volume events are ignored, so "out-right" plays
                // only once per card.
                if (readSuccess) return;
                volumeBank.setVolume(volume);
                // Compares the raw volume, not the clamped one: with a maximum of 60, 61 passes
                // and 60 does not.
                if (volume > volumeBank.getMaxVolume()) {
                    readSuccess = true;
                    sounds.play("read_success", false);
                    currentCard.playAnim("out-right", false);
                }
            }
        };
        speech.setOnResult(result);
    }

    private void readStart() {
        // There are three cases. From playRead on the first card of the stage, it plays "follow"
        // and waits 3 s. From playRead later, it starts with no wait. After a failed read or an
        // error it plays "again" and waits 3 s.
        float delay = 0;
        if (readSuccess) {
            readSuccess = false;
            if (firstRead) {
                firstRead = false;
                sounds.play("follow", false);
                delay = 3f;
            }
        } else {
            sounds.play("again", false);
            delay = 3f;
        }
        readGroup.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Plays the character sound for wordCard and the word sound for any other card.
                sounds.play(currentCard == wordCard ? beans.get(level).getWordSoundPath() : beans.get(level).getWordsSoundPath(), false);

                sounds.play("read_show", false);
                currentCard.playAnim("click", false, currentCard.animRun("idle", true));
                // 3 s after the prompt, the mic slides up over 0.3 s, and speech starts 0.1 s
                // after that.
                readGroup.addAction(Actions.delay(3f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sounds.play("mic", false);
                        mic.addAction(Actions.sequence(Actions.moveToAligned(mic.getX(), 245, Align.topLeft, 0.3f), Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                speech.start();
                            }
                        })));
                    }
                })));
            }
        })));
    }

    private void readOver() {
        // readSuccess was set by onVolumeChanged during this attempt; otherwise the card plays
        // "wrong" and the read is asked for again.
        if (readSuccess) {
            currentCard.addAction(Actions.fadeOut(0.2f));
            if (currentCard == wordCard) {
                readGroup.addAction(Actions.delay(2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        currentCard = wordsCard;
                        playRead();
                    }
                })));
            } else {
                // Only after the word card (the second card) does the meter slide off and the
                // level end.
                volumeBank.addAction(Actions.moveTo(-100, 34, 0.5f));
                readGroup.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bar.addTimes(true);
                        level++;
                        // For example, if getMaxTimes() is 3, the third finished level runs
                        // getOnFinish() after 2 s, and earlier levels go back to initTeach with
                        // the new level.
                        if (bar.getRightTimes() >= bar.getMaxTimes()) {
                            readGroup.addAction(Actions.delay(2f, Actions.run(getOnFinish())));
                        } else {
                            // The cards stay in readGroup; initRead clears them on the next level.
                            readGroup.remove();
                            initTeach();
                        }
                    }
                })));
            }
        } else {
            currentCard.playAnim("wrong", false, new Runnable() {
                @Override
                public void run() {
                    currentCard.playAnim("idle", true);
                    // readSuccess is still false, so readStart plays "again".
                    readStart();
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        playBgm("common/shizi/teachStageSZ/sound/bgm_teach.mp3", 0.25f);
        // Starts the first level; the groups and spines used by initTeach must already exist from
        // asyncLoad.
        initTeach();
    }

    @Override
    public int getScore() {
        // Returns the base stage's score unchanged.
        return super.getScore();
    }

    /**
     * A vertical meter of 14 segments that moves toward a target volume at a constant speed.
     */
    private class Volume extends BaseGroup {
        private BaseImage[] lines_bg;
        private BaseImage[] lines_fg;

        private float targetVolume;
        private float currentVolume;
        private float speed; // 音量/秒

        private float maxVolume;


        Volume(TextureAtlas atlas, float maxVolume) {
            this.maxVolume = maxVolume;
            BaseImage bg = new BaseImage(atlas.findRegion("volume"));
            setSize(bg.getWidth(), bg.getHeight());
            BaseImage point1 = new BaseImage(atlas.findRegion("dian1"));
            BaseImage point2 = new BaseImage(atlas.findRegion("dian2"));
            // The two end points are drawn at the bottom (y 28) and top (y 415).
            point1.setPosition(17, 28);
            point2.setPosition(17, 415);
            addActors(bg, point1, point2);

            lines_bg = new BaseImage[14];
            lines_fg = new BaseImage[14];
            for (int i = 0; i < lines_bg.length; i++) {
                // The top slot (index 13) uses the point images at 17, 415; segments 0–12 are bars
                // at y = 90 + i·25, from 90 up to 390.
                if (i == lines_bg.length - 1) {
                    lines_bg[i] = new BaseImage(atlas.findRegion("dian2"));
                    lines_bg[i].setPosition(17, 415);
                    lines_fg[i] = new BaseImage(atlas.findRegion("dian1"));
                    lines_fg[i].setPosition(17, 415);
                } else {
                    lines_bg[i] = new BaseImage(atlas.findRegion("liang2"));
                    lines_bg[i].setPosition(25, 90 + i * 25);
                    lines_fg[i] = new BaseImage(atlas.findRegion("liang1"));
                    lines_fg[i].setPosition(25, 90 + i * 25);
                }
                // At first every segment shows its background image, and the lit image is hidden.
                lines_fg[i].setVisible(false);
                addActors(lines_bg[i], lines_fg[i]);
            }
            // A full sweep from 0 to maxVolume takes 0.5 s.
            speed = maxVolume / 0.5f;
        }

        void setVolume(float volume) {
            // Values outside the range are clamped: with a maximum of 60, 75 becomes 60 and -5
            // becomes 0.
            targetVolume = MathUtils.clamp(volume, 0, maxVolume);
        }

        float getMaxVolume() {
            return maxVolume;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Steps toward the target by speed·delta and stops exactly on it, never past it.
            if (currentVolume != targetVolume) {
                if (currentVolume > targetVolume) {
                    currentVolume -= speed * delta;
                    if (currentVolume < targetVolume) currentVolume = targetVolume;
                } else {
                    currentVolume += speed * delta;
                    if (currentVolume > targetVolume) currentVolume = targetVolume;
                }
                // For example, a current volume of 30 out of 60 gives 0.5·14 = 7, so segments 0–6
                // show lit and 7–13 show their background.
                int up = (int) ((currentVolume / maxVolume) * lines_bg.length);
                for (int i = 0; i < lines_bg.length; i++) {
                    lines_fg[i].setVisible(i < up);
                    lines_bg[i].setVisible(i >= up);
                }
            }
        }
    }
}
