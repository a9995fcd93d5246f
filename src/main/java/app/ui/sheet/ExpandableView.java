package app.ui.sheet;

/**
 * A View that can be expanded; ExpandableStateHelper keeps its expanded state.
 */
public interface ExpandableView {
}
