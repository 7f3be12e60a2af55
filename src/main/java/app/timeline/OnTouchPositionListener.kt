/*
 * Told where on a timeline the user touched, as the view and the touch position inside it in
 * pixels; the Power tab and the power-history detail answer with an energy tooltip aimed there.
 */
package app.timeline

interface OnTouchPositionListener : ViewScrollListener
