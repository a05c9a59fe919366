/**
 * Inserts a zero-sized image for the file picked in flist at slot drawing_image_which, hides the
 * wait window, and sets the piano to drag it.
 */
class ImageInsertThread extends Thread {
    ImageInsertThread(LaJout.Piano parent) {
    	piano = parent;
    }

    final LaJout.Piano piano;

public void run () {
    piano.dispimage.insertElementAt(piano.owner.new DispImage(0,0,0,0,piano.flist.getSelectedItem()), piano.owner.drawing_image_which);
    piano.inserting_small_image = false;
    piano.owner.waitWindow.setVisible(false);
    piano.owner.dragging_image = 1;
    piano.firstDTdrag = true;
    piano.onWhat = 7;
}
}
