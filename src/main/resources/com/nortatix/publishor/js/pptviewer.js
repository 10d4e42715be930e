/* Script of the Live outline written by HtmlOutlineTransformer: the control
   "treeNodeControl_N" of a slide header shows or hides the slide body
   "outlineSlideBody_N", and the title "outlineSlideTitle_N" marks the slide
   "outlineSlide_N" as selected. */

var selectedOutlineSlide = null;

function slideNumber(id)
{
  return id.substring(id.lastIndexOf("_") + 1);
}

function switchSlideBody(id)
{
  var body = document.getElementById("outlineSlideBody_" + slideNumber(id));
  body.style.display = (body.style.display == "none") ? "block" : "none";
}

function selectOutlineSlide(id)
{
  if (selectedOutlineSlide != null)
    selectedOutlineSlide.className = "outlineSlideUnSelected";
  selectedOutlineSlide = document.getElementById("outlineSlide_" + slideNumber(id));
  selectedOutlineSlide.className = "outlineSlideSelected";
}
