/*
 * Defines a one-method contract for views that can be told to drop their selection.
 */
package girl.photo.stick.editer.sticker;

public interface SelectableView {
    void deselect();
}
