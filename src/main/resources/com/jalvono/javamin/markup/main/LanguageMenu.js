$(document).ready(function () {
    var list = $('#languageChooser dd ul');
    $('#languageChooser dt a').click(function (event) {
        event.preventDefault();
        list.toggle();
    });
    $(document).off('click.languageChooser').on('click.languageChooser', function (event) {
        if (!$(event.target).closest('#languageChooser dt').length) {
            $('#languageChooser dd ul').hide();
        }
    });
});
