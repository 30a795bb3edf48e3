/*
 * An empty abstract type that declares no members or behaviour.
 */
package girl.photo.stick.editer.controls.editor;

public abstract class EditorBase {
}
