class LaJoutPianoClosure6 extends Thread {
    LaJoutPianoClosure6(LaJout.Piano paraPiano) {
    	piano = paraPiano;
    }

    final LaJout.Piano piano;

public void run () {
    piano.dispimage.insertElementAt(piano.owner.new DispImage(0,0,0,0,LaJout.Piano.access$4800(piano).getSelectedItem()), piano.owner.drawing_image_which);
    LaJout.Piano.access$4902(piano, false);
    LaJout.access$4200(piano.owner).setVisible(false);
    piano.owner.dragging_image = 1;
    piano.firstDTdrag = true;
    LaJout.Piano.access$5002(piano, 7);
}
}
